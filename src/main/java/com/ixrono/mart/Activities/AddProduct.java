/*
 * Hosts a three-tab product screen whose body is one fragment container, swapped by
 * replaceFragment between the master list, manual entry and under-review fragments, with a search
 * box that places a SearchFragment over them. Text in the search box drives both the fragment back
 * stack and a background SearchService: three or more characters start the service once and push a
 * search fragment under the back-stack name "INPUT", while shorter text pops every "INPUT" entry
 * and stops the service. The isServiceStarted flag is the shared state that keeps start and stop
 * calls paired across the text watcher, the clear icon and onDestroy.
 */
package com.ixrono.mart.Activities;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.AppCompatButton;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.google.android.material.tabs.TabLayout;
import com.ixrono.mart.Fragment.AddManually;
import com.ixrono.mart.Fragment.MasterListFragment;
import com.ixrono.mart.Fragment.UnderReview;
import com.ixrono.mart.R;
import com.ixrono.mart.search_module.SearchFragment;
import com.ixrono.mart.search_module.SearchService;

public class AddProduct extends AppCompatActivity {
    public TabLayout tabLayout;
    LinearLayout layout_list;
    AppCompatButton save_btn_green, cancel_btn_red;

    AlertDialog alertDialog;

    private FragmentManager fragmentManager;
    ImageView iv_search;
    EditText et_search;
    /**
     * The Intent that started SearchService, kept so the same Intent can be passed to stopService;
     * it stays null until the first search of three or more characters.
     */
    Intent searchService;

    private String searchInput;

    /**
     * True between startService and stopService; it is checked before each start so more typing
     * does not start the service again, and before each stop.
     */
    Boolean isServiceStarted=false;

    /**
     * Position of the current tab (0 master list, 1 manual, 2 under review), read by stopSearch to
     * rebuild the matching fragment after a search is cleared.
     */
    public int selectedTab=0;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);


        setContentView(R.layout.add_product);

        tabLayout = findViewById(R.id.tabs);
        layout_list = findViewById(R.id.lay);
        iv_search = findViewById(R.id.iv_search);
        et_search = findViewById(R.id.et_search);
        fragmentManager = getSupportFragmentManager();


        // The search icon acts as a clear button; it is made visible only while a search of three
        // or more characters is active.
        iv_search.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {


                stopSearch();

            }
        });



        tabLayout.addTab(tabLayout.newTab().setText("From Master List"));
        tabLayout.addTab(tabLayout.newTab().setText("Add Manually"));
        tabLayout.addTab(tabLayout.newTab().setText("Under Review"));
        et_search.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable editable) {



                // Only input longer than two characters searches, e.g. "ri" does not but "ric"
                // does; each further keystroke calls searchProducts again and pushes another
                // "INPUT" back-stack entry.
                if(editable.toString().length()>2) {
                    searchInput=editable.toString();

                    iv_search.setVisibility(View.VISIBLE);



                            // Starting only while the flag is false gives one service start per
                            // search session, however many letters are typed.
                            if(!isServiceStarted)
                            {
                                searchService = new Intent(AddProduct.this, SearchService.class);
                                startService(searchService);
                                isServiceStarted=true;
                            }


                    searchProducts(searchInput);

                }
                else
                {
                    // Empty text also hides the keyboard; text of one or two characters leaves the
                    // keyboard up but otherwise ends the search the same way.
                    if(editable.toString().length()==0)
                    {
                        hideKeyboard();
                        iv_search.setVisibility(View.GONE);
                        iv_search.setVisibility(View.GONE);
                        // POP_BACK_STACK_INCLUSIVE removes every entry down to and including the
                        // oldest one named "INPUT", so all stacked search fragments go at once and
                        // the tab fragment beneath returns.
                        fragmentManager.popBackStack("INPUT", FragmentManager.POP_BACK_STACK_INCLUSIVE);
                        if(isServiceStarted)
                        {
                            stopService(searchService);
                            isServiceStarted=false;
                        }
                    }
                    else
                    {

                        iv_search.setVisibility(View.GONE);
                        iv_search.setVisibility(View.GONE);
                        fragmentManager.popBackStack("INPUT", FragmentManager.POP_BACK_STACK_INCLUSIVE);
                        if(isServiceStarted)
                        {
                            stopService(searchService);
                            isServiceStarted=false;
                        }
                    }

                }

            }
        });




        et_search.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView textView, int actionId, KeyEvent keyEvent) {
                // The keyboard search action reuses the last stored searchInput, which is still
                // null if no text of three or more characters has been typed.
                if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                            searchProducts(searchInput);
                    return true;
                }
                return false;
            }
        });



        // The master list is shown first, to match the first tab added above.
        replaceFragment(new MasterListFragment());
        layout_list.setVisibility(View.VISIBLE);

        tabLayout.setOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
            @Override
            public void onTabSelected(TabLayout.Tab tab) {

                selectedTab=tab.getPosition();
                // The search box is shown for tab 0 only; the branches for tabs 1 and 2 hide it
                // again.
                et_search.setVisibility(View.VISIBLE);

                if (tab.getPosition() == 0) {
                    replaceFragment(new MasterListFragment());
                }

                else  if (tab.getPosition() == 1) {
                    selectedTab=1;
                    et_search.setVisibility(View.GONE);
                    replaceFragment(new AddManually());
                }
                else  if (tab.getPosition() == 2) {
                    et_search.setVisibility(View.GONE);
                    replaceFragment(new UnderReview());
                }


            }

            @Override
            public void onTabUnselected(TabLayout.Tab tab) {

            }

            @Override
            public void onTabReselected(TabLayout.Tab tab) {

            }
        });
    }

    private void hideKeyboard() {
        InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.hideSoftInputFromWindow(et_search.getWindowToken(), 0);
    }


    /**
     * Each call builds a new SearchFragment with the query under "INPUT" and the caller tag
     * "AddProduct" under "TransferData", and adds it to the back stack under the name "INPUT" so
     * the text watcher can pop all search fragments together.
     */
    private void searchProducts(String searchInput) {

        SearchFragment searchFragment = new SearchFragment();


        FragmentTransaction fragmentTransaction = getSupportFragmentManager()
                .beginTransaction();

        Bundle args = new Bundle();
        args.putString("INPUT", searchInput);
        args.putString("TransferData", "AddProduct");

        searchFragment.setArguments(args);
        fragmentTransaction.replace(R.id.fragment_container,searchFragment);
        fragmentTransaction.addToBackStack("INPUT");
        fragmentTransaction.commit();

    }


    /**
     * Clearing the text first makes the text watcher run with empty text, which pops the search
     * fragments and stops the service, so the stop below finds the flag already cleared in that
     * case.
     */
    private void stopSearch() {

        et_search.setText("");
        et_search.clearFocus();
        iv_search.setVisibility(View.GONE);

        if(isServiceStarted)
        {
            stopService(searchService);
            isServiceStarted=false;
        }

        // A fresh instance of the current tab's fragment then replaces whatever the container
        // holds.
        if(selectedTab==0)
        {
            replaceFragment(new MasterListFragment());
        }

        else  if (selectedTab== 1) {
            selectedTab=1;

            replaceFragment(new AddManually());
        }
        else  if (selectedTab == 2) {


            replaceFragment(new UnderReview());
        }

        return;
    }
    public void back(View view) {
        finish();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // A search still open when the screen closes stops its service too.
        if(isServiceStarted)
        {
            stopService(searchService);
        }
    }


    /**
     * These replacements are not added to the back stack, so Back does not undo a tab switch; only
     * search fragments are stacked.
     */
    public  void replaceFragment(Fragment fragment)
    {
        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
        transaction.replace(R.id.fragment_container, fragment);
        transaction.commit();
    }




    /**
     * Each call inflates add_product_dialog, wires new listeners to its two buttons and overwrites
     * alertDialog with the newly shown dialog. Both buttons show a short toast.
     */
    public void add(View view) {

        ViewGroup viewGroup = findViewById(android.R.id.content);

        View dialogView = LayoutInflater.from(this).inflate(R.layout.add_product_dialog, viewGroup, false);

        save_btn_green = dialogView.findViewById(R.id.save_btn_green);
        cancel_btn_red = dialogView.findViewById(R.id.cancel_btn_red);

        save_btn_green.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {


                Toast.makeText(getApplicationContext(),"Green",Toast.LENGTH_SHORT).show();


            }
        });
        cancel_btn_red.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                Toast.makeText(getApplicationContext(),"Red",Toast.LENGTH_SHORT).show();

            }
        });


        AlertDialog.Builder builder = new AlertDialog.Builder(AddProduct.this);

        builder.setView(dialogView);
        alertDialog = builder.create();
        alertDialog.show();

    }


    public void searchAdd_product(View view) {


    }
}
