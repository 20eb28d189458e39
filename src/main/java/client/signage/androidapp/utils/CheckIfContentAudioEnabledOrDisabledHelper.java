package client.signage.androidapp.utils;

public class CheckIfContentAudioEnabledOrDisabledHelper {
    private boolean isAudioMutedOnZoneContent = false;


    /**
     * Returns true when the zone (setIfZoneContentIsMuted, default false) or the media item mutes
     * the audio.
     */
    public boolean checkIfContentAudioDisabledAsPerZoneConfAndMediaConf(boolean isVideoMutedOnMediaContent) {
        return isAudioMutedOnZoneContent || isVideoMutedOnMediaContent;
    }

    public void setIfZoneContentIsMuted(boolean ifZoneContentIsMuted) {
        this.isAudioMutedOnZoneContent = ifZoneContentIsMuted;
    }
}
