package com.ncapdevi.fragnav;

import android.os.Bundle;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import java.util.ArrayList;
import java.util.List;

/**
 * Stand-in for FragNavController of the FragNav library (com.ncapdevi:frag-nav), which is not
 * served here. Written from its callers in this project (MainActivity); only the members they use.
 * <p>
 * Keeps one fragment stack per tab on the FragmentManager. Only the top fragment of the current
 * tab is attached to the container; the other tabs' tops and the fragments below a top are
 * detached (their views are destroyed, the fragments kept). Each fragment is added with the tag
 * "fragnav:&lt;tab&gt;:&lt;depth&gt;", by which the stacks are found again after the activity
 * is recreated; the current tab comes back from the state that onSaveInstanceState wrote. Every
 * transaction is executed before the call returns.
 */
public class FragNavController {

    private static final String TAG_PREFIX = "fragnav:";
    private static final String KEY_CURRENT_INDEX = "fragnav:currentIndex";

    private final FragmentManager mFragmentManager;
    private final int mContainerId;
    private final List<List<Fragment>> mStacks = new ArrayList<>();
    private List<Fragment> mRootFragments = new ArrayList<>();
    private FragNavTransactionOptions mDefaultOptions = new FragNavTransactionOptions.Builder().build();
    private int mCurrentIndex;

    /**
     * @param fragmentManager manager the fragments are added to
     * @param containerId     id of the view that holds the shown fragment
     */
    public FragNavController(FragmentManager fragmentManager, int containerId) {
        mFragmentManager = fragmentManager;
        mContainerId = containerId;
    }

    /**
     * Options used by initialize, switchTab and pushFragment.
     */
    public void setDefaultTransactionOptions(FragNavTransactionOptions options) {
        mDefaultOptions = options;
    }

    /**
     * One root fragment per tab, in tab order; a root is added when its tab is first shown.
     */
    public void setRootFragments(List<Fragment> rootFragments) {
        mRootFragments = new ArrayList<>(rootFragments);
    }

    /**
     * Builds the stacks and shows the tab at index. With a saved state, the fragments the
     * FragmentManager restored take the place of the roots, and the tab saved by
     * onSaveInstanceState becomes the current one.
     */
    public void initialize(int index, Bundle savedInstanceState) {
        mStacks.clear();
        mCurrentIndex = savedInstanceState == null ? index : savedInstanceState.getInt(KEY_CURRENT_INDEX, index);
        for (int tab = 0; tab < mRootFragments.size(); tab++) {
            List<Fragment> stack = new ArrayList<>();
            if (savedInstanceState != null) {
                Fragment fragment;
                while ((fragment = mFragmentManager.findFragmentByTag(tag(tab, stack.size()))) != null) {
                    stack.add(fragment);
                }
            }
            if (stack.isEmpty()) {
                stack.add(mRootFragments.get(tab));
            }
            mStacks.add(stack);
        }
        FragmentTransaction transaction = beginTransaction(mDefaultOptions, false);
        showTop(transaction);
        commit(transaction, mDefaultOptions);
    }

    /**
     * Keeps the current tab in outState for initialize.
     */
    public void onSaveInstanceState(Bundle outState) {
        outState.putInt(KEY_CURRENT_INDEX, mCurrentIndex);
    }

    /**
     * Detaches the current tab's top fragment and shows the top of the tab at index.
     */
    public void switchTab(int index) {
        if (index == mCurrentIndex) {
            return;
        }
        FragmentTransaction transaction = beginTransaction(mDefaultOptions, false);
        transaction.detach(getCurrentFrag());
        mCurrentIndex = index;
        showTop(transaction);
        commit(transaction, mDefaultOptions);
    }

    /**
     * Puts fragment on top of the current tab's stack, detaching the fragment below it.
     */
    public void pushFragment(Fragment fragment) {
        FragmentTransaction transaction = beginTransaction(mDefaultOptions, false);
        transaction.detach(getCurrentFrag());
        mStacks.get(mCurrentIndex).add(fragment);
        showTop(transaction);
        commit(transaction, mDefaultOptions);
    }

    /**
     * Removes the top fragment of the current tab and shows the one below it; the pop animations
     * of options are used.
     */
    public void popFragment(FragNavTransactionOptions options) {
        List<Fragment> stack = mStacks.get(mCurrentIndex);
        FragmentTransaction transaction = beginTransaction(options, true);
        transaction.remove(stack.remove(stack.size() - 1));
        showTop(transaction);
        commit(transaction, options);
    }

    /**
     * @return true when the current tab shows its root fragment
     */
    public boolean isRootFragment() {
        return mStacks.get(mCurrentIndex).size() == 1;
    }

    private Fragment getCurrentFrag() {
        List<Fragment> stack = mStacks.get(mCurrentIndex);
        return stack.get(stack.size() - 1);
    }

    private static String tag(int tab, int depth) {
        return TAG_PREFIX + tab + ":" + depth;
    }

    /**
     * Attaches the current tab's top fragment again, or adds it if it was never added.
     */
    private void showTop(FragmentTransaction transaction) {
        Fragment fragment = getCurrentFrag();
        if (fragment.isDetached()) {
            transaction.attach(fragment);
        } else if (!fragment.isAdded()) {
            transaction.add(mContainerId, fragment, tag(mCurrentIndex, mStacks.get(mCurrentIndex).size() - 1));
        }
    }

    private FragmentTransaction beginTransaction(FragNavTransactionOptions options, boolean pop) {
        FragmentTransaction transaction = mFragmentManager.beginTransaction();
        if (pop) {
            transaction.setCustomAnimations(options.mPopEnterAnimation, options.mPopExitAnimation);
        } else {
            transaction.setCustomAnimations(options.mEnterAnimation, options.mExitAnimation,
                    options.mPopEnterAnimation, options.mPopExitAnimation);
        }
        return transaction;
    }

    private void commit(FragmentTransaction transaction, FragNavTransactionOptions options) {
        if (options.mAllowStateLoss) {
            transaction.commitAllowingStateLoss();
        } else {
            transaction.commit();
        }
        mFragmentManager.executePendingTransactions();
    }
}
