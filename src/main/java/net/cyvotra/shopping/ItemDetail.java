/*
 * Edits an existing item or creates a new one, depending on the msgDesiredAction extra: editing
 * loads the item, comment and needed flag from the intent, while adding starts with empty fields
 * and shows the keyboard. Changes to the item text, the comment or the needed checkbox mark the
 * form changed and re-check OK, which needs a change and non-blank item text. OK saves through
 * UpdateItem when editing and AddItem when adding, while Variant, enabled only when editing,
 * always goes through AddItem with the current fields. The lower list shows where the item is
 * found, via ListLocationAisles, opens AisleChooser on a tap, and reloads after a RESULT_OK
 * return.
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
import android.view.WindowManager;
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
public class ItemDetail extends AppCompatActivity
    {
    //-------------------------------------------------------------------------------------------------------------
    // data
    //-------------------------------------------------------------------------------------------------------------
    private static final String nullstring = "";
    /**
     * HandleIntents fixes Editing from the requested action; SomethingChanged starts false, is set
     * by either watcher and is never cleared.
     */
    private boolean Editing,
                    SomethingChanged;
    private Button btnCancel,
                   btnVariant,
                   btnOK,
                   btnDelete;
    private CheckBox ckbxNeeded;
    /**
     * The intent's UID when editing and 0 when adding; used for update, delete, the aisle query
     * and AisleChooser.
     */
    private int ItemUID;
    private ListView lvAisles;
    private TextView tvComment,
                     lbItemDetailEditing,
                     tvItem,
                     lbAisles;
    private Context ThisContext;
    /**
     * Set only when editing.
     */
    private String TheItem;
    private List<tLocationAisle> TheLocationAisles;
    /**
     * Toggling Needed counts as a change just like editing text, so an edit to the checkbox alone
     * can enable OK.
     */
    private final CompoundButton.OnCheckedChangeListener CheckBoxWatcher  = new CompoundButton.OnCheckedChangeListener()
        {
        @Override
        public void onCheckedChanged(CompoundButton buttonView, boolean isChecked)
            {
            SomethingChanged = true;
            ValidityCheckbtnOK();
            }
        };
    /**
     * Shared by the item and comment fields; only afterTextChanged acts.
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
        setContentView(R.layout.item_detail);
        ThisContext = this;
        SomethingChanged = false;

        DefineUIConnections();
        // HandleIntents fills the fields before SetUpValidityChecks attaches the watchers, so
        // loading the intent data does not set SomethingChanged.
        HandleIntents();
        SetUpButtons();
        SetUpListView();
        SetUpValidityChecks();
        // SomethingChanged is still false here, so OK starts disabled.
        ValidityCheckbtnOK();
        // Needs ItemUID from HandleIntents; when adding, the query runs with UID 0.
        ShowLocationAisles();

        // When editing, the keyboard is hidden after setup; when adding, the soft input mode set
        // in HandleIntents keeps it visible.
        if (Editing)
            DismissKeyboard();
        }
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data)
        {
        // The request code is not checked; any RESULT_OK reloads the aisle list.
        if (resultCode == RESULT_OK)
            ShowLocationAisles();
        }

    //-------------------------------------------------------------------------------------------------------------
    // methods
    //-------------------------------------------------------------------------------------------------------------
    private void AddingOK()
        {
        // Builds a new tItem from the trimmed field text and the checkbox; no UID is set here.
        tItem ThePackage = new tItem();
        ThePackage.Item = tvItem.getText().toString().trim();
        ThePackage.Comment = tvComment.getText().toString().trim();
        ThePackage.Needed = ckbxNeeded.isChecked();
        // Reached both for a new item and for a variant, so a variant is stored as a separate item
        // and the item being edited stays unchanged.
        dmShopping.AddItem(ThePackage);

        ItemDetail.this.setResult(RESULT_OK);
        ItemDetail.this.finish();
        }
    private void DefineUIConnections()
        {
        btnCancel
                = this.findViewById(R.id.btnCancel);
        btnOK
                = this.findViewById(R.id.btnOK);
        btnDelete
                = this.findViewById(R.id.btnDelete);
        btnVariant
                = this.findViewById(R.id.btnVariant);
        tvItem
                = this.findViewById(R.id.tvItem);
        tvComment
                = this.findViewById(R.id.tvComment);
        ckbxNeeded
                = this.findViewById(R.id.ckbxNeeded);
        lbItemDetailEditing
                = this.findViewById(R.id.lbItemDetailEditing);
        lvAisles
                = this.findViewById(R.id.lvAisles);
        lbAisles
                = this.findViewById(R.id.lbAisles);
        }
    private void DismissKeyboard()
        {
        InputMethodManager TheIMM = (InputMethodManager)getSystemService(INPUT_METHOD_SERVICE);
        // Hides the keyboard only when an input is accepting text and a view has focus, which
        // keeps getWindowToken from being called on null.
        if(TheIMM.isAcceptingText())
            if (getCurrentFocus() != null)
                TheIMM.hideSoftInputFromWindow(getCurrentFocus().getWindowToken(), 0);
        }
    private void EditingOK()
        {
        // Updates the item with the intent's ItemUID using the trimmed text and the checkbox; the
        // aisle list is not part of this save.
        dmShopping.get(getApplicationContext()).UpdateItem(ItemUID,
                tvItem.getText().toString().trim(),
                tvComment.getText().toString().trim(),
                ckbxNeeded.isChecked());

        ItemDetail.this.setResult(RESULT_OK);
        ItemDetail.this.finish();
        }
    private void HandleIntents()
        {
        Intent TheIntent = getIntent();
        // The msgDesiredAction extra must be present, because calling equals on a missing string
        // throws; any value other than msgEditItem selects adding.
        Editing = TheIntent.getStringExtra(dmShopping.msgDesiredAction).equals(dmShopping.msgEditItem);
        // The aisle label, the list and the Variant button are usable only when editing, since
        // they rely on an existing ItemUID.
        lbAisles.setEnabled(Editing);
        lvAisles.setEnabled(Editing);
        btnVariant.setEnabled(Editing);

        if (Editing)
            {
            ItemUID = TheIntent.getIntExtra(dmShopping.msgItemUID, 0);
            TheItem  = TheIntent.getStringExtra(dmShopping.msgItem);
            tvComment.setText(TheIntent.getStringExtra(dmShopping.msgComment));
            ckbxNeeded.setChecked(TheIntent.getBooleanExtra(dmShopping.msgNeeded, false));
            // For ItemUID 42 this reads "editing item #42".
            lbItemDetailEditing.setText(String.format("editing item #%d", ItemUID));
            tvItem.setText(TheItem);
            }
        else
            {
            ItemUID = 0;
            lbItemDetailEditing.setText(R.string.NewItem);
            tvItem.setText(nullstring);
            tvComment.setText(nullstring);
            ckbxNeeded.setChecked(false);
            // Requests the keyboard on entry so a new item name can be typed at once.
            getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_VISIBLE);
            }
        }
    private void SetUpButtons()
        {
        btnCancel.setOnClickListener(new View.OnClickListener()
            {
            @Override
            public void onClick(View v)
                {
                ItemDetail.this.setResult(RESULT_CANCELED);
                ItemDetail.this.finish();
                }
            });
        btnDelete.setOnClickListener(new View.OnClickListener()
            {
            @Override
            public void onClick(View v)
                {
                // Deletes the item with the current ItemUID and returns RESULT_OK so the caller
                // reloads; when adding, that UID is 0.
                dmShopping.DeleteItem(ItemUID);

                ItemDetail.this.setResult(RESULT_OK);
                ItemDetail.this.finish();
                }
            });
        btnOK.setOnClickListener(new View.OnClickListener()
            {
            @Override
            public void onClick(View v)
                {
                // OK can be clicked only after ValidityCheckbtnOK enables it, so both paths see
                // non-blank item text.
                if (Editing)
                    EditingOK();
                else
                    AddingOK();
                }
            });
        btnVariant.setOnClickListener(new View.OnClickListener()
            {
            @Override
            public void onClick(View v)
                {
                // Not gated by the validity check; it adds whatever the fields hold, even when
                // nothing was changed.
                AddingOK();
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
                // Every row opens the same chooser for the whole item; the tapped position is not
                // passed on.
                Intent intEdit = new Intent(ThisContext,AisleChooser.class);
                intEdit.putExtra(dmShopping.msgDesiredAction, dmShopping.msgEditItem);
                intEdit.putExtra(dmShopping.msgItemUID, ItemUID);
                intEdit.putExtra(dmShopping.msgItem, TheItem);
                startActivityForResult(intEdit, dmShopping.reqEditItem);
                }
            });
        }
    private void SetUpValidityChecks()
        {
        tvItem.addTextChangedListener(TheTextWatcher);
        tvComment.addTextChangedListener(TheTextWatcher);
        ckbxNeeded.setOnCheckedChangeListener(CheckBoxWatcher);
        }
    private void ShowLocationAisles()
        {
        TheLocationAisles = dmShopping.get(getApplicationContext()).ListLocationAisles(ItemUID);
        lvAisles.setAdapter(new tLocAisleViewAdapter());
        }
    private void ValidityCheckbtnOK()
        {
        // Editing only the comment of "Milk" enables OK, while an item field that trims to nothing
        // disables it whatever else changed.
        btnOK.setEnabled(SomethingChanged
                && !tvItem.getText().toString().trim().equals(nullstring));
        }

    //-------------------------------------------------------------------------------------------------------------
    // subclasses
    //-------------------------------------------------------------------------------------------------------------
    // view holder pattern for recycling views
    static class tLocAisleViewHolder
        {
        /**
         * Cached row views, kept in the row's tag so recycled rows skip findViewById.
         */
        TextView LocationView;
        TextView AisleView;
        }
    /**
     * Reads the activity's TheLocationAisles directly; ShowLocationAisles creates a new instance
     * on every reload.
     */
    public class tLocAisleViewAdapter extends BaseAdapter
        {
        //-------------------------------------------------------------------------------------------------------------
        // data
        //-------------------------------------------------------------------------------------------------------------
        final LayoutInflater TheInflater;

        //-------------------------------------------------------------------------------------------------------------
        // life cycle
        //-------------------------------------------------------------------------------------------------------------
        public tLocAisleViewAdapter()
            {
            TheInflater = LayoutInflater.from(ThisContext);
            }

        //-------------------------------------------------------------------------------------------------------------
        // interface for BaseAdapter
        //-------------------------------------------------------------------------------------------------------------
        @Override
        public int getCount()
            {
            return TheLocationAisles.size();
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
            tLocAisleViewHolder TheViewHolder;

            if (convertView == null)  // View not recycled: need to allocate new
                {
                // Inflate once per new row and cache both text view lookups in the holder.
                convertView = TheInflater.inflate(R.layout.location_aisle_row, null);
                TheViewHolder = new tLocAisleViewHolder();
                TheViewHolder.LocationView = convertView.findViewById(R.id.tvLocAisleLocation);
                TheViewHolder.AisleView = convertView.findViewById(R.id.tvLocAisleAisle);
                convertView.setTag(TheViewHolder);
                }
            else
                TheViewHolder = (tLocAisleViewHolder)convertView.getTag();

            tLocationAisle ThePackage = TheLocationAisles.get(position);
            // A null entry leaves a recycled row showing its earlier text.
            if (ThePackage != null)
                {
                TheViewHolder.LocationView.setText(ThePackage.Location);
                TheViewHolder.AisleView.setText(ThePackage.Aisle);
                }

            return convertView;
            }
        }

    //-------------------------------------------------------------------------------------------------------------
    }
