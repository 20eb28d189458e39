package client.signage.androidapp.viewmodels;

import androidx.lifecycle.ViewModel;

/**
 * MainFragment's own view model. The fragment keeps all its routing state in the activity's
 * MainActivityViewModel, so this one holds nothing.
 */
public class MainFragmentViewModel extends ViewModel {
}
