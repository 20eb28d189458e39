package client.signage.androidapp.viewmodels;

import android.app.Application;

import androidx.annotation.NonNull;
import androidx.lifecycle.AndroidViewModel;
import androidx.lifecycle.LiveData;

import client.signage.androidapp.repository.PairingRepository;

/**
 * Links PairingFragment to PairingRepository, which makes the pairing code, stores the screen row
 * and sends the code to the server.
 */
public class PairingFragmentViewModel extends AndroidViewModel {

    private MainActivityViewModel mainActivityViewModel;
    private PairingRepository pairingRepository;

    public PairingFragmentViewModel(@NonNull Application application) {
        super(application);
    }

    /**
     * Must be called before prepareViewModel: the repository stores and updates the screen row
     * through the activity's Room view model.
     */
    public void setMainActivityViewModel(MainActivityViewModel mainActivityViewModel) {
        this.mainActivityViewModel = mainActivityViewModel;
    }

    /**
     * Makes a new pairing code, stores it in the screen row and sends it to the server.
     */
    public void prepareViewModel() {
        pairingRepository = PairingRepository.getInstance(getApplication(), mainActivityViewModel);
        pairingRepository.initPairingCodeSendRequest();
    }

    /**
     * The code to show: placeholders until the server accepts the request, "Try Again" when it
     * does not. Valid after prepareViewModel.
     */
    public LiveData<String> getPairingCodeLiveDataString() {
        return pairingRepository.getPairingCodeLiveDataString();
    }
}
