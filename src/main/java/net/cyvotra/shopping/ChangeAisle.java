/*
 * Lets the user pick a new aisle for one item at one location, then stores that item, location and
 * aisle link through dmShopping. The current aisle arrives by intent and is shown in
 * lbItemLocAisle; tapping an aisle row replaces that text and records the row's UID, and a
 * checkbox switches ListAisles between its two modes for the location. OK is enabled only after a
 * change to a different aisle with non-blank text. On OK, ForceAisleUID turns the shown aisle name
 * into a UID and AddItemLocAisle stores the link. Both buttons finish the activity with RESULT_OK
 * or RESULT_CANCELED.
 */
package net.cyvotra.shopping;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ListView;
import android.widget.TextView;

import java.util.List;

//-------------------------------------------------------------------------------------------------------------
// class itself
//-------------------------------------------------------------------------------------------------------------
public class ChangeAisle extends AppCompatActivity
    {
    //-------------------------------------------------------------------------------------------------------------
    // data
    //-------------------------------------------------------------------------------------------------------------
    private static final String nullstring = "";
    /**
     * Becomes true once the shown aisle differs from the one passed in; the text watcher sets it,
     * and a list click then overrides it by comparing UIDs.
     */
    private boolean SomethingChanged;
    /**
     * OldAisleUID and TheLocationUID come from the intent and stay fixed; NewAisleUID starts equal
     * to OldAisleUID, follows list clicks, and is overwritten on OK by the name lookup.
     */
    private int ItemUID,
                NewAisleUID,
                OldAisleUID,
                TheLocationUID;
    private Button btnChooseAisleCancel,
                   btnChooseAisleOK;
    private CheckBox ckbxShowAllAisles;
    private ListView lvAisles;
    private TextView lbFindItemAtLocation,
                     lbItemLocAisle;
    private List<tAisle> TheAisles;
    private Context ThisContext;

    /**
     * Fires whenever the lbItemLocAisle text changes, including the setText in a list click, so it
     * runs before that click handler adjusts SomethingChanged.
     */
    private final TextWatcher TheTextWatcher = new TextWatcher()
        {
        @Override
        public void afterTextChanged(Editable s)
            {
            SomethingChanged = true;
            ValidityCheckbtnOK();
            }

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after)
            {
            }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count)
            {
            }
        };

    //-------------------------------------------------------------------------------------------------------------
    // life cycle
    //-------------------------------------------------------------------------------------------------------------
    @Override
    protected void onCreate(Bundle SavedState)
        {
        super.onCreate(SavedState);
        setContentView(R.layout.change_aisle);
        ThisContext = this;
        SomethingChanged = false;

        DefineUIConnections();
        // HandleIntents sets the starting aisle text before SetUpValidityCheck attaches the
        // watcher, so that first setText does not count as a change.
        HandleIntents();
        SetUpButtons();
        SetUpCheckBox();
        SetUpListView();
        SetUpValidityCheck();
        // SomethingChanged is still false here, so OK starts disabled.
        ValidityCheckbtnOK();
        // Runs after HandleIntents and SetUpCheckBox because it reads TheLocationUID and the
        // checkbox state.
        ShowAisles();
        }
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data)
        {
        // Reloads the aisle list after any child that returns RESULT_OK; the request code is not
        // checked.
        if (resultCode == RESULT_OK)
            ShowAisles();
        }

    //-------------------------------------------------------------------------------------------------------------
    // methods
    //-------------------------------------------------------------------------------------------------------------
    private void DefineUIConnections()
        {
        lbFindItemAtLocation
                = this.findViewById(R.id.lbFindItemAtLocation);
        lbItemLocAisle
                = this.findViewById(R.id.lbItemLocAisle);
        lvAisles
                = this.findViewById(R.id.lvAisles);
        btnChooseAisleCancel
                = this.findViewById(R.id.btnChooseAisleCancel);
        ckbxShowAllAisles
                = this.findViewById(R.id.ckbxShowAllAisles);
        btnChooseAisleOK
                = this.findViewById(R.id.btnChooseAisleOK);
        }
    private void DismissKeyboard()
        {
        InputMethodManager TheIMM = (InputMethodManager)getSystemService(INPUT_METHOD_SERVICE);
        // Hides the soft keyboard only when an input is accepting text and some view has focus;
        // the focus check keeps getWindowToken from being called on null.
        if(TheIMM.isAcceptingText())
            if (getCurrentFocus() != null)
                TheIMM.hideSoftInputFromWindow(getCurrentFocus().getWindowToken(), 0);
        }
    private void HandleIntents()
        {
        Intent TheIntent = getIntent();
        // UID extras that are missing default to 0.
        ItemUID = TheIntent.getIntExtra(dmShopping.msgItemUID, 0);
        String TheItem = TheIntent.getStringExtra(dmShopping.msgItem);
        String OldAisle = TheIntent.getStringExtra(dmShopping.msgAisle);
        OldAisleUID = TheIntent.getIntExtra(dmShopping.msgAisleUID, 0);
        String TheLocation = TheIntent.getStringExtra(dmShopping.msgLocation);
        TheLocationUID = TheIntent.getIntExtra(dmShopping.msgLocationUID, 0);

        // For item "Milk" at location "Market" the header reads "Milk at Market".
        lbFindItemAtLocation.setText(String.format("%s at %s", TheItem, TheLocation));
        lbItemLocAisle.setText(OldAisle);
        // Starting NewAisleUID at OldAisleUID means the first comparison in the click handler sees
        // no change.
        NewAisleUID = OldAisleUID;
        }
    private void SetUpButtons()
        {
        btnChooseAisleCancel.setOnClickListener(new View.OnClickListener()
        {
        @Override
        public void onClick(View v)
            {
            ChangeAisle.this.setResult(RESULT_CANCELED);
            ChangeAisle.this.finish();
            }
        });
        btnChooseAisleOK.setOnClickListener(new View.OnClickListener()
        {
        @Override
        public void onClick(View v)
            {
            // The aisle name is read back from the label, so the stored aisle is whatever the
            // label shows after trimming.
            String NewAisle = lbItemLocAisle.getText().toString().trim();
            // The UID for the link comes from ForceAisleUID on that name, replacing the UID
            // recorded by the last list click.
            NewAisleUID = dmShopping.get(getApplicationContext()).ForceAisleUID(NewAisle);
            dmShopping.AddItemLocAisle(ItemUID,TheLocationUID,NewAisleUID);

            ChangeAisle.this.setResult(RESULT_OK);
            ChangeAisle.this.finish();
            }
        });
        }
    private void SetUpCheckBox()
        {
        // Cleared before the listener is attached, so this setChecked does not trigger a reload of
        // its own.
        ckbxShowAllAisles.setChecked(false);
        ckbxShowAllAisles.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener()
        {
        @Override
        public void onCheckedChanged(CompoundButton buttonView, boolean isChecked)
            {
            // Each toggle re-queries ListAisles with the new checkbox state and replaces the
            // adapter.
            ShowAisles();
            }
        });
        }
    private void SetUpListView()
        {
        lvAisles.setOnItemClickListener(new AdapterView.OnItemClickListener()
            {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id)
                {
                // Read by position from TheAisles, since the adapter's getItem returns null.
                tAisle ThePackage = TheAisles.get(position);
                lbItemLocAisle.setText(ThePackage.Aisle);
                DismissKeyboard();

                NewAisleUID = ThePackage.AisleUID;
                // Overrides the true value the text watcher just set: tapping the aisle that was
                // passed in (UID 7 when OldAisleUID is 7) sets it back to false and disables OK.
                SomethingChanged = (NewAisleUID != OldAisleUID);
                ValidityCheckbtnOK();
                }
            });
        }
    private void SetUpValidityCheck()
        {
        lbItemLocAisle.addTextChangedListener(TheTextWatcher);
        }
    private void ShowAisles()
        {
        // The checkbox state is passed as the boolean, so what is listed depends on ListAisles for
        // this location UID and that flag.
        TheAisles = dmShopping.get(getApplicationContext()).ListAisles(TheLocationUID, ckbxShowAllAisles.isChecked());
        lvAisles.setAdapter(new tAisleViewAdapter());
        }
    private void ValidityCheckbtnOK()
        {
        // Requires both a change and non-blank trimmed text; a label holding only spaces keeps OK
        // disabled.
        btnChooseAisleOK.setEnabled(SomethingChanged
                && !lbItemLocAisle.getText().toString().trim().equals(nullstring));
        }

    //-------------------------------------------------------------------------------------------------------------
    // subclasses
    //-------------------------------------------------------------------------------------------------------------
    // view holder pattern for recycling views
    static class tAisleViewHolder
        {
        /**
         * Cached aisle text view of a recycled row, kept in the row's tag.
         */
        TextView AisleView;
        }
    /**
     * Reads the activity's TheAisles directly, so it is built only after ShowAisles assigns that
     * list.
     */
    private class tAisleViewAdapter extends BaseAdapter
        {
        //-------------------------------------------------------------------------------------------------------------
        // data
        //-------------------------------------------------------------------------------------------------------------
        final LayoutInflater TheInflater;

        //-------------------------------------------------------------------------------------------------------------
        // life cycle
        //-------------------------------------------------------------------------------------------------------------
        public tAisleViewAdapter()
            {
            TheInflater = LayoutInflater.from(ThisContext);
            }

        //-------------------------------------------------------------------------------------------------------------
        // interface for BaseAdapter
        //-------------------------------------------------------------------------------------------------------------
        @Override
        public int getCount()
            {
            return TheAisles.size();
            }
        @Override
        public Object getItem(int position)
            {
            return null;
            }
        @Override
        public long getItemId(int position)
            {
            // The position doubles as the row id.
            return position;
            }
        @Override
        public View getView(int position, View convertView, ViewGroup parent)
            {
            tAisleViewHolder TheViewHolder;

            if (convertView == null)  // View not recycled: need to allocate new
                {
                // Inflate once per new row and cache the text view lookup in the holder.
                convertView = TheInflater.inflate(R.layout.aisle_row, null);
                TheViewHolder = new tAisleViewHolder();
                TheViewHolder.AisleView = convertView.findViewById(R.id.lbAisle);
                convertView.setTag(TheViewHolder);
                }
            else
                TheViewHolder = (tAisleViewHolder)convertView.getTag();

            tAisle ThePackage = TheAisles.get(position);
            // A null entry leaves a recycled row showing its earlier text.
            if (ThePackage != null)
                TheViewHolder.AisleView.setText(ThePackage.Aisle);

            return convertView;
            }
        }

    //-------------------------------------------------------------------------------------------------------------
    }
