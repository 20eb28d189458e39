// Stand-in for the Lemma video SDK, which no registry serves: the SDK settings of a request.
package lemma.lemmavideosdk.vast.manager;

public class LMConfig {

    boolean isImpressionExecutedInWebContainer;

    public void setExecuteImpressionInWebContainer(boolean isImpressionExecutedInWebContainer) {
        this.isImpressionExecutedInWebContainer = isImpressionExecutedInWebContainer;
    }
}
