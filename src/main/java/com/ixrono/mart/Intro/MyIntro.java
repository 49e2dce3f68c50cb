/*
 * Runs a three-page swipe intro on a ViewPager, with a row of dot indicators and Next and Skip
 * buttons, then opens LoginActivity. onCreate calls loadHome when PreferenceManager.checkPrefernce
 * returns true, then builds the screen and binds a PagerAdapter to the layouts array. A
 * page-change listener redraws the dots and updates the buttons on each selection. Leaving by
 * Skip, or by pressing Next on the last page, also calls writePreference.
 */
package com.ixrono.mart.Intro;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.content.ContextCompat;
import androidx.viewpager.widget.ViewPager;

import com.ixrono.mart.Activities.LoginActivity;
import com.ixrono.mart.Adapters.PagerAdapter;
import com.ixrono.mart.PreferenceManager;
import com.ixrono.mart.R;

public class MyIntro extends AppCompatActivity implements View.OnClickListener {
    private ViewPager viewPager;
    /**
     * Holds one ImageView per entry of layouts, where index i matches page i. Each createDots call
     * replaces the whole array.
     */
    private ImageView[] dots;
    private LinearLayout dotsLayout;
    private PagerAdapter pagerAdapter;
    private Button btnNext, btnSkip;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        PreferenceManager manager = new PreferenceManager(this);
        // loadHome only starts LoginActivity and calls finish, so onCreate keeps running and the
        // setup below still happens.
        if (manager.checkPrefernce()) {
            loadHome();
        }
        setContentView(R.layout.activity_welcome);
        viewPager = findViewById(R.id.viewPager);
        // layouts is set by a field initializer, so it is filled before onCreate even though it is
        // declared further down. The adapter gets one page per layout id.
        pagerAdapter = new PagerAdapter(layouts, this);
        viewPager.setAdapter(pagerAdapter);
        dotsLayout = findViewById(R.id.dotsLayout);

        btnNext = findViewById(R.id.btnNext);
        btnSkip = findViewById(R.id.btnSkip);
        btnNext.setOnClickListener(this);
        btnSkip.setOnClickListener(this);

        // adding bottom dots
        createDots(0);


        // Dots for page 0 are drawn just above. The listener then keeps dots and buttons in step
        // with each later selection, whether it comes from a swipe or from setCurrentItem in
        // loadNextSlide.
        viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                createDots(position);
                // With three layouts, position 2 equals length - 1, so Next reads Start and Skip
                // becomes INVISIBLE. INVISIBLE keeps Skip's space, so the button row does not
                // shift.
                if (position == layouts.length - 1) {
                    btnNext.setText("Start");
                    btnSkip.setVisibility(View.INVISIBLE);
                } else {
                    btnNext.setText("Next");
                    btnSkip.setVisibility(View.VISIBLE);
                }
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });

    }

    /**
     * Clears the row, then adds one dot per layout, using selected_dots at current_position and
     * default_dots elsewhere. For position 1 of 3 the row reads default, selected, default.
     */
    private void createDots(int current_position) {
        if (dotsLayout != null) {
            dotsLayout.removeAllViews();
            dots = new ImageView[layouts.length];
            for (int i = 0; i < layouts.length; i++) {
                dots[i] = new ImageView(this);
                if (i == current_position) {
                    dots[i].setImageDrawable(ContextCompat.getDrawable(this, R.drawable.selected_dots));
                } else {
                    dots[i].setImageDrawable(ContextCompat.getDrawable(this, R.drawable.default_dots));

                }
                LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
                        LinearLayout.LayoutParams.WRAP_CONTENT,
                        LinearLayout.LayoutParams.WRAP_CONTENT
                );
                // setMargins works in pixels, so the 4-pixel gaps are not scaled by screen
                // density.
                params.setMargins(4, 0, 4, 0);
                dotsLayout.addView(dots[i], params);

            }
        }
    }


    private int[] layouts = {R.layout.first_screen, R.layout.second_screen, R.layout.third_screen};

    @Override
    public void onClick(View v) {
        // Any view id other than the two buttons matches no case and does nothing.
        switch (v.getId()) {
            case R.id.btnNext:
                loadNextSlide();
                break;
            case R.id.btnSkip:
                // finish only schedules the end of the activity, so writePreference still runs
                // after loadHome returns.
                loadHome();
                PreferenceManager manager = new PreferenceManager(MyIntro.this);
                manager.writePreference();
                break;
        }
    }

    private void loadHome() {
        startActivity(new Intent(MyIntro.this, LoginActivity.class));
        finish();
    }

    private void loadNextSlide() {
        // From page 0 or 1 this moves on one page. From page 2, next_slide is 3, which is not
        // below 3, so it leaves exactly as Skip does.
        int next_slide = viewPager.getCurrentItem() + 1;
        if (next_slide < layouts.length) {
            viewPager.setCurrentItem(next_slide);
        } else {
            loadHome();
            PreferenceManager manager = new PreferenceManager(MyIntro.this);
            manager.writePreference();
        }
    }
}
