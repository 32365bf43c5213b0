/*
 * Lists every location returned by dmShopping's ListLocations in a ListView and lets the user open
 * one of them or close the screen. onCreate wires the views first, then attaches the button and
 * row listeners, and loads the list last. TheShopLocations is shared by the row click listener and
 * the adapter, and both index it by the same row position. Tapping a row starts ShopOneLocation
 * with that location's UID and name as extras, and OK ends the screen with RESULT_OK.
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

    public class ShopLocations extends AppCompatActivity {

    // Class Data

    private Context ThisContext;
    private Button btnShopLocationsOK;
    private ListView lvShopLocations;
    private List <tLocation> TheShopLocations;

    @Override
    protected void onCreate(Bundle SavedState) {

        // Initialize the activity;
        // Set up the UI and show the shop locations.

        super.onCreate(SavedState);
        setContentView(R.layout.shop_locations);

        // Kept so the anonymous listener and the adapter can build intents and inflaters from the
        // activity rather than from the inner class instance.
        ThisContext = this;
        // Must run first because every later step dereferences the view fields it assigns.
        DefineUIConnections();
        SetUpButton();
        SetUpListView();
        ShowLocations();

    }

    // -------------------
    // Support methods
    // -------------------


    private void DefineUIConnections(){
        // Define wiring for subsequently referenced UI components
        // of this activity
        lvShopLocations = findViewById(R.id.lvShopLocations);
        btnShopLocationsOK = findViewById(R.id.btnShopLocationsOK);
    }

    private void SetUpButton(){
        // Set up the OK button
        
        btnShopLocationsOK.setOnClickListener(new View.OnClickListener(){

            @Override
            public void onClick(View v) {
                // ShoppingMain starts this screen for a result and reloads its item list when it
                // receives RESULT_OK.
                setResult(RESULT_OK);
                finish();
            }
        });
    }

    private void SetUpListView(){
        // Make the list of Locations respond to clicks

        lvShopLocations.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Row n is element n of TheShopLocations, because the adapter's getCount and
                // getView read that same list.
                tLocation ThePackage = TheShopLocations.get(position);
                Intent intShop = new Intent(ThisContext, ShopOneLocation.class);
                intShop.putExtra(dmShopping.msgLocationUID, ThePackage.LocationUID);
                intShop.putExtra(dmShopping.msgLocation, ThePackage.Location);
                // Started without a request code, so nothing on this screen refreshes when
                // ShopOneLocation returns.
                startActivity(intShop);

            }
        });
    }
    
    private void ShowLocations(){
        // Show the list of shop Locations in the ListView        
        TheShopLocations = dmShopping.get(getApplicationContext()).ListLocations();
        // A fresh adapter is made on each call, and it reads TheShopLocations as it stands, so the
        // list must be assigned before this line.
        lvShopLocations.setAdapter(new tLocationViewAdapter());
    }

    // ---------------------
    // View holding classes
    // ---------------------


    static class tLocationViewHolder {
        TextView LocationView;
    }

    // ---------------------------------
    // The adapter class for the location list
    // ---------------------------------

    public class tLocationViewAdapter extends BaseAdapter {

        final LayoutInflater TheInflater = LayoutInflater.from(ThisContext);

        public int getCount() {
            return TheShopLocations.size();
        }

        public Object getItem(int position) {
            // Always null; the click listener and getView go to TheShopLocations by position
            // instead.
            return null;
        }

        public long getItemId(int position) {
            // The row id is simply the position.
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            tLocationViewHolder TheViewHolder;
            // A null convertView means there is no recycled row, so one is inflated and its
            // TextView is cached in a holder stored as the view's tag.
            if (convertView == null) {
                convertView = TheInflater.inflate(R.layout.location_row, null);
                TheViewHolder = new tLocationViewHolder();
                TheViewHolder.LocationView = convertView.findViewById(R.id.tvShopLocation);
                convertView.setTag(TheViewHolder);
            } else {
                // Recycled rows reuse the cached holder and skip the findViewById lookup.
                TheViewHolder = (tLocationViewHolder)convertView.getTag();
            }
            tLocation ThePackage = TheShopLocations.get(position);
            // A null entry leaves whatever text the recycled row last showed.
            if (ThePackage != null){
                TheViewHolder.LocationView.setText(ThePackage.Location);
            }
            return convertView;
        }
    }

}
