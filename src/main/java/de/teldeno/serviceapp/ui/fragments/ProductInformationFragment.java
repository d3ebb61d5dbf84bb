/*
 * Shows the list of entries for one ProductInformation passed in the arguments, with bookmark
 * buttons and download progress for its documents. A ProductInformationViewModel scoped to the
 * fragment supplies the list items, download info, bookmark changes, toast messages and URLs to
 * open. The fragment turns each of these into an adapter update, a toast or an open-or-confirm
 * dialog. The host activity must implement ProductInformationFragmentCallback, which handles the
 * up button. Network work in the view model is cancelled whenever the fragment stops.
 */
package de.teldeno.serviceapp.ui.fragments;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.databinding.DataBindingUtil;
import androidx.fragment.app.Fragment;
import androidx.lifecycle.ViewModelProviders;

import de.teldeno.serviceapp.R;
import de.teldeno.serviceapp.adapter.ProductInformationAdapter;
import de.teldeno.serviceapp.databinding.FragmentProductInformationBinding;
import de.teldeno.serviceapp.model.BookmarkableDocument;
import de.teldeno.serviceapp.model.ContentListItem;
import de.teldeno.serviceapp.model.ListItem;
import de.teldeno.serviceapp.model.ProductInformation;
import de.teldeno.serviceapp.tracking.TrackingManager;
import de.teldeno.serviceapp.utils.IntentHelper;
import de.teldeno.serviceapp.viewmodel.ProductInformationViewModel;
import de.teldeno.serviceapp.viewmodel.ProductInformationViewModelFactory;

public class ProductInformationFragment extends Fragment {

    FragmentProductInformationBinding mBinding;
    ProductInformationViewModel mViewModel;

    private ProductInformation mProductInformation;
    private ProductInformationFragmentCallback mCallback;

    /**
     * Argument key under which the caller stores a Serializable ProductInformation.
     */
    public static final String PRODUCT_INFORMATION_KEY = "productInformation";

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setHasOptionsMenu(true);
        if (getArguments() == null) {
            return;
        }
        // The view model is created only when arguments exist, and every later step that reads
        // mViewModel assumes it was.
        mProductInformation = (ProductInformation) getArguments().getSerializable(PRODUCT_INFORMATION_KEY);
        setupViewModel();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        mBinding = DataBindingUtil.inflate(inflater, R.layout.fragment_product_information, container, false);
        setupUserInterface();
        startObservingViewModel();
        return mBinding.getRoot();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch(item.getItemId()){
            case android.R.id.home:
                // The up arrow enabled in updateActionBar arrives here as android.R.id.home, and
                // going back is left to the host activity.
                mCallback.productInformationFragmentWantsGoBack();
                return true;
            default:
                return super.onOptionsItemSelected(item);
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        TrackingManager.getInstance().setCurrentScreen(getActivity(), "product_information");
        updateUserInterface();
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        try {
            mCallback = (ProductInformationFragmentCallback) context;
        } catch (ClassCastException e) {
            // Rethrows with a message naming the missing interface, so a wrongly wired host fails
            // at attach time rather than on the first up tap.
            throw new ClassCastException(context.toString()
                    + " must implement 'ProductInformationFragmentCallback'");
        }
    }

    private void setupViewModel() {
        ProductInformationViewModelFactory factory = new ProductInformationViewModelFactory(mProductInformation);
        // The factory hands the ProductInformation to the view model. Scoping it to this fragment
        // lets the same instance be returned after a configuration change.
        this.mViewModel = ViewModelProviders.of(this, factory).get(ProductInformationViewModel.class);
    }

    private void startObservingViewModel() {
        mViewModel.getProductInformationListItems(getContext()).observe(getViewLifecycleOwner(), listItems -> {
            // Each new list emission builds a fresh adapter and replaces the old one. The callback
            // routes bookmark taps to the view model and gives the adapter the list view as its
            // parent.
            ProductInformationAdapter productInformationAdapter = new ProductInformationAdapter(getContext(), listItems, new ProductInformationAdapter.ProductInformationAdapterCallback() {
                @Override
                public void documentBookmarkButtonClicked(BookmarkableDocument document) {
                    mViewModel.documentBookmarkSelected(document, getContext());
                }

                @Override
                public ViewGroup getParentViewGroup() {
                    return mBinding.productInformationListView;
                }
            });
            mBinding.productInformationListView.setAdapter(productInformationAdapter);
        });

        // This observer and the bookmark one below cast the adapter installed by the list
        // observer, so they rely on the list having been delivered first.
        mViewModel.getDocumentDownloadInfo().observe(getViewLifecycleOwner(), downloadInfo ->
                ((ProductInformationAdapter) mBinding.productInformationListView.getAdapter()).setDocumentDownloadInfo(downloadInfo));

        mViewModel.getBookmarkedDocuments().observe(getViewLifecycleOwner(), newBookmarkedDocuments ->
                ((ProductInformationAdapter) mBinding.productInformationListView.getAdapter()).notifyDataSetChanged());

        mViewModel.getEvent().observe(getViewLifecycleOwner(), eventString -> {
            Toast.makeText(getContext(), eventString, Toast.LENGTH_LONG).show();
        });

        // IntentHelper either opens the URL or asks for confirmation first, using the host as an
        // AppCompatActivity.
        mViewModel.getOpenWebsite().observe(getViewLifecycleOwner(), websiteUrl -> IntentHelper.showConfirmDialogOrOpen((AppCompatActivity) getActivity(), websiteUrl));
    }


    private void setupUserInterface() {
        mBinding.productInformationListView.setOnItemClickListener((adapterView, view, position, l) -> {
            ListItem item = (ListItem) adapterView.getAdapter().getItem(position);

            // Rows that are not ContentListItem, and content rows without a callback, ignore taps.
            if (!(item instanceof ContentListItem)) {
                return;
            }

            ContentListItem contentListItem = (ContentListItem) item;

            if (contentListItem.getCallback() == null) {
                return;
            }

            contentListItem.getCallback().onClick(getContext());

        });

    }

    private void updateUserInterface() {
        updateActionBar();
    }

    private void updateActionBar() {
        AppCompatActivity activity = (AppCompatActivity) getActivity();
        if (activity == null) {
            return;
        }
        if (activity.getSupportActionBar() != null) {
            // An empty title keeps the title area shown but blank, while the up arrow is turned on
            // for going back.
            activity.getSupportActionBar().setTitle("");
            activity.getSupportActionBar().setDisplayHomeAsUpEnabled(true);
            activity.getSupportActionBar().setDisplayShowTitleEnabled(true);
        }
    }

    @Override
    public void onStop() {
        // Cancelling before super.onStop ends pending network work once the screen is no longer
        // visible, while the view model itself stays alive.
        mViewModel.onCancelNetworkActions();
        super.onStop();
    }

    public interface ProductInformationFragmentCallback {

        void productInformationFragmentWantsGoBack();
    }
}
