package com.ncapdevi.fragnav;

/**
 * Stand-in for FragNavTransactionOptions of the FragNav library (com.ncapdevi:frag-nav), which is
 * not served here. Written from its callers in this project (MainActivity); only the members they
 * use. Holds how FragNavController commits its transactions.
 */
public class FragNavTransactionOptions {

    final boolean mAllowStateLoss;
    final int mEnterAnimation;
    final int mExitAnimation;
    final int mPopEnterAnimation;
    final int mPopExitAnimation;

    private FragNavTransactionOptions(Builder builder) {
        mAllowStateLoss = builder.mAllowStateLoss;
        mEnterAnimation = builder.mEnterAnimation;
        mExitAnimation = builder.mExitAnimation;
        mPopEnterAnimation = builder.mPopEnterAnimation;
        mPopExitAnimation = builder.mPopExitAnimation;
    }

    /**
     * Builds the options; unset animations are 0 (none), state loss is not allowed by default.
     */
    public static class Builder {

        private boolean mAllowStateLoss;
        private int mEnterAnimation;
        private int mExitAnimation;
        private int mPopEnterAnimation;
        private int mPopExitAnimation;

        /**
         * With true, transactions are committed with commitAllowingStateLoss.
         */
        public Builder allowStateLoss(boolean allow) {
            mAllowStateLoss = allow;
            return this;
        }

        /**
         * Animation resources for push and tab switch (enter, exit) and for pop (popEnter, popExit).
         */
        public Builder customAnimations(int enter, int exit, int popEnter, int popExit) {
            mEnterAnimation = enter;
            mExitAnimation = exit;
            mPopEnterAnimation = popEnter;
            mPopExitAnimation = popExit;
            return this;
        }

        public FragNavTransactionOptions build() {
            return new FragNavTransactionOptions(this);
        }
    }
}
