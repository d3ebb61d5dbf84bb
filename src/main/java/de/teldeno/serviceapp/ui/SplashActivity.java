/*
 * Shows a splash screen whose logo grows to 110% over two seconds, then opens MainActivity with a
 * fade and finishes itself. The launch is scheduled on a Handler after the same two seconds. If
 * the activity is not resumed at that moment, a one-shot lifecycle observer delays the launch
 * until the next resume, and onDestroy drops any still-pending callback.
 */
package de.teldeno.serviceapp.ui;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.animation.DecelerateInterpolator;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.app.ActivityOptionsCompat;
import androidx.databinding.DataBindingUtil;
import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleObserver;
import androidx.lifecycle.OnLifecycleEvent;

import de.teldeno.serviceapp.R;
import de.teldeno.serviceapp.databinding.ActivitySplashBinding;

public class SplashActivity extends AppCompatActivity
{

    private Handler handler = new Handler();

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);

        ActivitySplashBinding binding = DataBindingUtil.setContentView(this, R.layout.activity_splash);

        // The 2000 ms delay equals the animation duration, so the switch happens as the logo
        // finishes growing.
        handler.postDelayed(this::startMainActivityWhenResumed, 2000);

        // animate() starts the ViewPropertyAnimator by itself; no start() call is needed.
        binding.logo.animate()
                .scaleX(1.1f)
                .scaleY(1.1f)
                .setDuration(2000)
                .setInterpolator(new DecelerateInterpolator());
    }

    /**
     * start main activity when activity is resumed
     */
    private void startMainActivityWhenResumed()
    {
        // Avoids starting MainActivity while the splash is in the background, for example if the
        // user left during the two seconds; the launch then waits until the user returns.
        if (getLifecycle().getCurrentState().isAtLeast(Lifecycle.State.RESUMED))
        {
            // already resumed, start the next activity right away
            startMainActivity();
        } else
        {
            // not resumed yet, wait for the next resume
            getLifecycle().addObserver(new LifecycleObserver()
            {
                // The observer removes itself before launching, so it fires only once and later
                // resumes cannot start MainActivity again.
                @OnLifecycleEvent(Lifecycle.Event.ON_RESUME)
                public void onResume()
                {
                    // remove this observer
                    getLifecycle().removeObserver(this);

                    // start next activity
                    startMainActivity();
                }
            });
        }
    }

    /**
     * Start main activity
     */
    private void startMainActivity()
    {
        Bundle options = ActivityOptionsCompat.makeCustomAnimation(this, android.R.anim.fade_in, android.R.anim.fade_out).toBundle();
        startActivity(new Intent(SplashActivity.this, MainActivity.class), options);
        // Finishing removes the splash from the back stack, so back at MainActivity's root leaves
        // the app instead of returning here.
        finish();
    }


    @Override
    protected void onDestroy()
    {
        super.onDestroy();
        // Drops the delayed launch if the activity is destroyed within the two seconds, so a
        // destroyed splash never starts MainActivity.
        handler.removeCallbacksAndMessages(null);
    }
}
