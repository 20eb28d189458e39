// Stand-in for the Lemma video SDK, which no registry serves: the ad manager type that its error
// callbacks name. The stand-in never creates one, so callbacks receive null.
package lemma.lemmavideosdk.vast.manager;

public class LMVideoAdManager {
}
