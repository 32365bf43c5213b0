/*
 * Shows the location and aisle pairs that dmShopping's ListAllLocationAisles returns for one item
 * passed in by intent, and lets the user open ChangeAisle for a row or AddLocation for a new
 * location. onCreate reads the intent before building the list, because ItemUID and TheItem feed
 * both the query and the extras sent onward. Each child started for a result triggers a reload
 * when it returns RESULT_OK, so edits made there appear on return. OK only finishes with
 * RESULT_OK; this screen writes no data itself.
 */
package net.cyvotra.shopping;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;

import java.util.List;

//-------------------------------------------------------------------------------------------------------------
// class itself
//-------------------------------------------------------------------------------------------------------------
public class AisleChooser extends AppCompatActivity
    {
    //-------------------------------------------------------------------------------------------------------------
    // data
    //-------------------------------------------------------------------------------------------------------------
    private Button btnAisleChooserOK,
                   btnAisleChooserNewLocation;
    /**
     * Item identity from the intent, defaulting to 0 when the extra is absent; it is passed both
     * to the list query and to ChangeAisle.
     */
    private int ItemUID;
    private ListView lvAisleChooser;
    /**
     * Holds the activity for building Intents inside anonymous listeners, where this would refer
     * to the listener.
     */
    private Context ThisContext;
    private String TheItem;
    /**
     * Backing data for the adapter and for the click handler, which both index it by list
     * position; it is replaced on every reload.
     */
    private List<tLocationAisle> TheLocationAisles;
    private TextView lbWhereToFind;

    //-------------------------------------------------------------------------------------------------------------
    // life cycle
    //-------------------------------------------------------------------------------------------------------------
    @Override
    protected void onCreate(Bundle SavedState)
        {
        super.onCreate(SavedState);
        setContentView(R.layout.aisle_chooser);
        ThisContext = this;

        DefineUIConnections();
        // HandleIntents runs before ShowLocationAisles so the query uses the intent's ItemUID
        // rather than the field's default of 0.
        HandleIntents();
        SetUpButtons();
        SetUpListView();
        ShowLocationAisles();
        }
    /**
     * Any child that returns RESULT_OK reloads the list, whether it was request 101 (new location)
     * or reqEditItem (aisle edit). The request code is not checked. A cancelled child leaves the
     * list unchanged.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data)
        {
        if (resultCode == RESULT_OK)
            ShowLocationAisles();
        }

    //-------------------------------------------------------------------------------------------------------------
    // methods
    //-------------------------------------------------------------------------------------------------------------
    private void DefineUIConnections()
        {
        btnAisleChooserOK
                = this.findViewById(R.id.btnAisleChooserOK);
        btnAisleChooserNewLocation
                = this.findViewById(R.id.btnAisleChooserNewLocation);
        lbWhereToFind
                = this.findViewById(R.id.lbWhereToFind);
        lvAisleChooser
                = this.findViewById(R.id.lvAisleChooser);
        }
    private void HandleIntents()
        {
        Intent TheIntent = getIntent();
        ItemUID = TheIntent.getIntExtra(dmShopping.msgItemUID, 0);
        TheItem = TheIntent.getStringExtra(dmShopping.msgItem);
        // For an item named "Milk" the label reads "where to find Milk"; without the extra,
        // String.format prints "where to find null".
        lbWhereToFind.setText(String.format("where to find %s", TheItem));
        }
    private void SetUpButtons()
        {
        btnAisleChooserOK.setOnClickListener(new View.OnClickListener()
        {
        @Override
        public void onClick(View v)
            {
            // No data changes here; RESULT_OK tells the caller to reload its own view.
            AisleChooser.this.setResult(RESULT_OK);
            AisleChooser.this.finish();
            }
        });
        btnAisleChooserNewLocation.setOnClickListener(new View.OnClickListener()
        {
        @Override
        public void onClick(View v)
            {
            Intent intAddLocation = new Intent(ThisContext,AddLocation.class);
            // 101 is the request code for AddLocation; onActivityResult ignores the code and
            // reloads on any RESULT_OK.
            startActivityForResult(intAddLocation, 101);
            }
        });        }
    private void SetUpListView()
        {
        lvAisleChooser.setOnItemClickListener(new AdapterView.OnItemClickListener()
            {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id)
                {
                // Row data is read from TheLocationAisles by position rather than from the
                // adapter, whose getItem returns null.
                tLocationAisle ThePackage = TheLocationAisles.get(position);

                Intent intEdit = new Intent(ThisContext,ChangeAisle.class);
                // ChangeAisle receives the whole row (item, aisle and location, each with its UID)
                // so it can show the current aisle and store a new one for that location.
                intEdit.putExtra(dmShopping.msgDesiredAction, dmShopping.msgEditItem);
                intEdit.putExtra(dmShopping.msgItem, TheItem);
                intEdit.putExtra(dmShopping.msgItemUID, ItemUID);
                intEdit.putExtra(dmShopping.msgAisle, ThePackage.Aisle);
                intEdit.putExtra(dmShopping.msgAisleUID, ThePackage.AisleUID);
                intEdit.putExtra(dmShopping.msgLocation, ThePackage.Location);
                intEdit.putExtra(dmShopping.msgLocationUID, ThePackage.LocationUID);
                startActivityForResult(intEdit, dmShopping.reqEditItem);
                }
            });
        }
    private void ShowLocationAisles()
        {
        // Re-queried on create and after each successful child, then wrapped in a new adapter so
        // the ListView redraws from the fresh list.
        TheLocationAisles = dmShopping.get(getApplicationContext()).ListAllLocationAisles(ItemUID);
        lvAisleChooser.setAdapter(new tLocAisleViewAdapter());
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
     * Reads the enclosing activity's TheLocationAisles directly, so it must be created only after
     * that list is assigned; each reload makes a new instance.
     */
    private class tLocAisleViewAdapter extends BaseAdapter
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
            // Not used by this screen; click handling reads the list directly.
            return null;
            }
        @Override
        public long getItemId(int position)
            {
            // The position doubles as the row id, so the id passed to onItemClick equals the
            // position.
            return position;
            }
        @Override
        public View getView(int position, View convertView, ViewGroup parent)
            {
            tLocAisleViewHolder TheViewHolder;

            if (convertView == null)  // View not recycled: need to allocate new
                {
                // For a new row, inflate once, look up both text views and keep them in a holder
                // attached as the tag.
                convertView = TheInflater.inflate(R.layout.location_aisle_row, null);
                TheViewHolder = new tLocAisleViewHolder();
                TheViewHolder.LocationView = convertView.findViewById(R.id.tvLocAisleLocation);
                TheViewHolder.AisleView = convertView.findViewById(R.id.tvLocAisleAisle);
                convertView.setTag(TheViewHolder);
                }
            else
                TheViewHolder = (tLocAisleViewHolder)convertView.getTag();

            tLocationAisle ThePackage = TheLocationAisles.get(position);
            // A null entry leaves a recycled row showing the text it held before.
            if (ThePackage != null)
                {
                TheViewHolder.LocationView.setText(ThePackage.Location);
                TheViewHolder.AisleView.setText(ThePackage.Aisle);
                }

            return convertView;
            }

        //-------------------------------------------------------------------------------------------------------------
        }

    //-------------------------------------------------------------------------------------------------------------
    }
