// Stand-in for the Lemma video SDK, which no registry serves: an ad request's publisher, ad unit
// and ad server, kept for the stand-in manager's log.
package lemma.lemmavideosdk.vast.manager;

public class LMAdRequest {

    final String publisherId;
    final String adUnitId;
    String adServerBaseURL;

    public LMAdRequest(String publisherId, String adUnitId) {
        this.publisherId = publisherId;
        this.adUnitId = adUnitId;
    }

    public void setAdServerBaseURL(String adServerBaseURL) {
        this.adServerBaseURL = adServerBaseURL;
    }
}
