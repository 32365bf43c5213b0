/*
 * Shows the aisle and item pairs for one location, whose UID and name arrive as intent extras.
 * HandleIntent must run before ShowAislesAndItems because the list query uses TheLocationUID.
 * TheAisleItems is shared by the row click listener and the adapter, both indexed by row position.
 * Tapping a row opens ItemDetail in edit mode for that item and waits for a result. When that
 * result is RESULT_OK, onActivityResult reloads the list from dmShopping.
 */
package net.cyvotra.shopping;

import android.app.Activity;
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

    public class ShopOneLocation extends AppCompatActivity {


    //---------------
    // Class variables
    //---------------

    private Context ThisContext;
    private Button btnShopOneOK;
    private ListView lvShopOneLocation;
    private TextView lbShoppingAtLocation;
    private List <tAisleItem> TheAisleItems;
    private int TheLocationUID;

    @Override
    protected void onCreate(Bundle SavedState) {

        // Initialize the activity;
        
        super.onCreate(SavedState);
        setContentView(R.layout.shop_one_location);

        ThisContext = this;
        DefineUIConnections();
        HandleIntent();
        SetUpButton();
        SetUpListView();
        ShowAislesAndItems();

    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {

        // Refresh list after change if any.
        
        if (resultCode == Activity.RESULT_OK) {
            // requestCode is not checked, so any child that returns RESULT_OK causes a reload.
            ShowAislesAndItems();
        }
    }


    // ---------------------
    // Support Methods
    // ---------------------


    private void DefineUIConnections(){
        // Define wiring for subsequently referenced UI components
        lbShoppingAtLocation = findViewById(R.id.lbShoppingAtLocation);
        lvShopOneLocation = findViewById(R.id.lvShopOneLocation);
        btnShopOneOK = findViewById(R.id.btnShopOneOK);
    }

    private void HandleIntent(){
        // Upon entry, show location name in title and keep its UID
        Intent TheIntent = getIntent();
        String TheLocation = TheIntent.getStringExtra(dmShopping.msgLocation);
        // If the extra is absent the UID defaults to 0, and that 0 is passed as-is to
        // ListAisleItems.
        TheLocationUID = TheIntent.getIntExtra(dmShopping.msgLocationUID, 0);
        // If the name extra is absent, getStringExtra gives null and String.format renders it as
        // "shop at null".
        lbShoppingAtLocation.setText(String.format("shop at %s", TheLocation));
    }

    private void SetUpButton(){

        btnShopOneOK.setOnClickListener(new View.OnClickListener(){

            @Override
            public void onClick(View v) {
                // Finishing without setResult leaves the activity result at its default,
                // RESULT_CANCELED.
                finish();
            }
        });
    }

    private void SetUpListView() {

        lvShopOneLocation.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

                // Act on a click for an item - in an aisle to purchase from
                // this location. Edit intention is assumed, not add.

                tAisleItem ThePackage = TheAisleItems.get(position);

                Intent intEdit = new Intent(ThisContext, ItemDetail.class);
                intEdit.putExtra(dmShopping.msgDesiredAction, dmShopping.msgEditItem);
                intEdit.putExtra(dmShopping.msgItemUID, ThePackage.ItemUID);
                intEdit.putExtra(dmShopping.msgItem, ThePackage.Item);
                // The needed flag is always sent as true here, whatever the item's stored value,
                // whereas ShoppingMain sends the row's own Needed value.
                intEdit.putExtra(dmShopping.msgNeeded, true);

                // Started for a result so the list is refreshed on return.

                startActivityForResult(intEdit, dmShopping.reqEditItem);
            }
        });
    }

    private void ShowAislesAndItems(){
        // Show the list of items to get at this Location
        TheAisleItems = dmShopping.get(getApplicationContext()).ListAisleItems(TheLocationUID);
        // Rebuilt on each call so the list reflects the freshly queried TheAisleItems.
        lvShopOneLocation.setAdapter(new tAisleItemViewAdapter());
    }

    // -----------------------
    // Nested classes
    // -----------------------

    static class tAisleItemViewHolder {
        TextView AisleView;
        TextView ItemView;
    }

    public class tAisleItemViewAdapter extends BaseAdapter {

        final LayoutInflater TheInflater = LayoutInflater.from(ThisContext);

        public int getCount() {
            return TheAisleItems.size();
        }

        public Object getItem(int position) {
            // Always null; rows are read from TheAisleItems by position.
            return null;
        }

        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            tAisleItemViewHolder TheViewHolder;
            // A new row is inflated only when none is recycled, and both TextViews are cached in
            // the tag holder.
            if (convertView == null) {
                convertView = TheInflater.inflate(R.layout.aisle_item_row, null);
                TheViewHolder = new tAisleItemViewHolder();
                TheViewHolder.AisleView = convertView.findViewById(R.id.lbAisleItemRowAisle);
                TheViewHolder.ItemView = convertView.findViewById(R.id.lbAisleItemRowItem);
                convertView.setTag(TheViewHolder);
            } else {
                TheViewHolder = (tAisleItemViewHolder)convertView.getTag();
            }
            tAisleItem ThePackage = TheAisleItems.get(position);
            // A null entry leaves the recycled row's earlier aisle and item text in place.
            if (ThePackage != null){
                TheViewHolder.AisleView.setText(ThePackage.Aisle);
                TheViewHolder.ItemView.setText(ThePackage.Item);

            }
            return convertView;
        }
    }
}
