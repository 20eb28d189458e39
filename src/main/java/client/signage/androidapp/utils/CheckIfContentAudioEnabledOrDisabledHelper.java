package client.signage.androidapp.utils;

public class CheckIfContentAudioEnabledOrDisabledHelper {
    private boolean isAudioMutedOnZoneContent = false;


    /**
     * Returns only the zone mute flag set through setIfZoneContentIsMuted, which defaults to
     * false.
     */
    public boolean checkIfContentAudioDisabledAsPerZoneConfAndMediaConf(boolean isVideoMutedOnMediaContent) {
        return isAudioMutedOnZoneContent;
    }

    public void setIfZoneContentIsMuted(boolean ifZoneContentIsMuted) {
        this.isAudioMutedOnZoneContent = ifZoneContentIsMuted;
    }
}
