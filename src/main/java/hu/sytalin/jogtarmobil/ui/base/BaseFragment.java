package hu.sytalin.jogtarmobil.ui.base;

import androidx.fragment.app.Fragment;

/**
 * Subclasses supply only a string id; BaseActivity.changeTitle uses it directly.
 */
public abstract class BaseFragment extends Fragment {

    /**
     * Get {@linkplain String} title from resource from {@link BaseFragment#getTitleId()} abstract method
     * @return string from resources
     */
    public String getTitle() {
        // Needs an attached fragment, since getResources throws otherwise.
        return getResources().getString(getTitleId());
    }

    /**
     * @return string resource id of the title
     */
    public abstract int getTitleId();

}
