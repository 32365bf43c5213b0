/*
 * Main screen, listing every item that dmShopping's ListItems returns, with a needed checkbox per
 * row and an asterisk on items that have a comment. ShowActivity is the single place where
 * TheItems and the adapter are rebuilt. It runs at creation, on any RESULT_OK from a child, from
 * the refresh menu, and on each change of the search text. Row taps and the add menu open
 * ItemDetail for a result, the shop menu opens ShopLocations for a result, and the utility menu
 * opens ShopUtility without one. The export menu hands DumpDB's text to an email chooser.
 */
package net.cyvotra.shopping;

import android.app.Activity;
import android.app.SearchManager;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.SearchView;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import java.util.List;


    public class ShoppingMain extends AppCompatActivity {

    //---------------
    // Class variables
    //---------------

    private static final String ASTERISK = "*";
    private ListView lvItems;
    private List <tItem> TheItems;
    private Context ThisContext;

    @Override
    protected void onCreate(Bundle SavedState) {

        // Initialize the activity;
        // Set up the UI and show the items.

        super.onCreate(SavedState);
        setContentView(R.layout.shopping_main);

        // Kept for the anonymous listeners and the adapter, which need the activity as their
        // Context.
        ThisContext = this;
        DefineUIConnections();
        SetUpListView();
        SetUpSearchView();
        ShowActivity();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {

        // Refresh list after change if any

        if (resultCode == Activity.RESULT_OK) {
            // Any request that returns RESULT_OK reloads the list: reqAddItem for an add,
            // reqEditItem for an edit or a shop visit.
            ShowActivity();
            // For example, with 5 items after reloading, the selection moves to index 4, the last
            // row.
            if (requestCode == dmShopping.reqAddItem){
                // New item - position at end of list
                lvItems.setSelection(TheItems.size() - 1);
            }
        }
    }

    // ----------------------------
    // Handle the buildup of the menu
    // ----------------------------

    @Override
    public boolean onCreateOptionsMenu(Menu TheMenu) {

         getMenuInflater().inflate(R.menu.shopping_main_menu, TheMenu);
         // Returning super's result lets the base class decide whether the menu is shown.
         return super.onCreateOptionsMenu(TheMenu);
    }

    // Handle menu item selection

    @Override
    public boolean onOptionsItemSelected(MenuItem TheItem) {
        // True means the item was handled here; only the default branch defers to the base class.
        boolean ReturnValue = true;

        switch (TheItem.getItemId()) {

            case R.id.menuAddItem:
                Intent intAdd = new Intent(this, ItemDetail.class);
                intAdd.putExtra(dmShopping.msgDesiredAction, dmShopping.msgNewItem);
                // Request code reqAddItem tells onActivityResult this was an add rather than an
                // edit (reqEditItem).
                startActivityForResult(intAdd, dmShopping.reqAddItem);
                break;

            case R.id.menuRefresh:
                // Reloads from dmShopping, and it is the only way the list updates after
                // ShopUtility, which is started without a result.
                ShowActivity();
                break;

            case R.id.menuShop:
                // Shares reqEditItem with edits, so returning by OK from shopping reloads the list
                // the same way.
                startActivityForResult(new Intent(this, ShopLocations.class), dmShopping.reqEditItem);
                break;

            case R.id.menuUtility:
                startActivity(new Intent(this, ShopUtility.class));
                break;

            case R.id.menuExport:
                // The message body is the whole text from DumpDB, and the recipient and subject
                // come from string resources.
                Intent intExport = new Intent(Intent.ACTION_SENDTO);
                intExport.setType(getString(R.string.PlainTextMessageType));
                intExport.setData(Uri.parse(getString(R.string.MailtoRRF)));
                intExport.putExtra(Intent.EXTRA_SUBJECT, getString(R.string.EmailSubject));
                intExport.putExtra(Intent.EXTRA_TEXT, dmShopping.get(getApplicationContext()).DumpDB());

                try {
                    // When no activity can handle the chooser, the exception is caught and a short
                    // toast is shown instead of crashing.
                    startActivity(Intent.createChooser(intExport, getString(R.string.ChooseAquaMail)));
                } catch (ActivityNotFoundException ex) {
                    Toast.makeText(ThisContext, R.string.NoEmailClient, Toast.LENGTH_SHORT).show();
                }
                break;

            default:
                // Unknown menu ids go to the base class, and its answer is returned.
                ReturnValue = super.onOptionsItemSelected(TheItem);
        }

        return ReturnValue;
    }


    // -------------------------
    // Support Methods
    // -------------------------

    private void DefineUIConnections(){
        // Define wiring for subsequently referenced UI components
        lvItems = findViewById(R.id.lvItems);
    }

    private void SetUpListView(){

        lvItems.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

                // Row n is element n of TheItems, because the adapter reads that same list.
                tItem ThePackage = TheItems.get(position);

                // Prepare to edit this Item

                Intent intEdit = new Intent(ThisContext, ItemDetail.class);
                intEdit.putExtra(dmShopping.msgDesiredAction, dmShopping.msgEditItem);
                intEdit.putExtra(dmShopping.msgItemUID, ThePackage.UID);
                intEdit.putExtra(dmShopping.msgItem, ThePackage.Item);
                intEdit.putExtra(dmShopping.msgComment, ThePackage.Comment);
                // All of the row's stored fields travel as extras with the edit action, and the
                // UID identifies the item.
                intEdit.putExtra(dmShopping.msgNeeded, ThePackage.Needed);

                // reqEditItem lets onActivityResult tell an edit from an add, so only adds move
                // the selection to the end.
                startActivityForResult(intEdit, dmShopping.reqEditItem);


            }
        });
    }

    private void SetUpSearchView(){

        SearchManager smSearcher = (SearchManager)getSystemService(Context.SEARCH_SERVICE);
        SearchView svTheSearchView = findViewById(R.id.searchView);

        if (svTheSearchView != null){

        // null when the layout has no search view

            svTheSearchView.setOnQueryTextListener(new SearchView.OnQueryTextListener() {

                @Override
                public boolean onQueryTextSubmit(String TheQuery) {
                    // Submitting is handled exactly as a text change.
                    return onQueryTextChange(TheQuery);
                }

                @Override
                public boolean onQueryTextChange(String NewText) {
                    // Remember the sought text and redisplay the list
                    dmShopping.SoughtSubstring = NewText;
                    ShowActivity();
                    return true;
                }

            });

            // Connects the view to this activity's searchable configuration from SearchManager.
            svTheSearchView.setSearchableInfo(smSearcher.getSearchableInfo(getComponentName()));
        }

    }

    private void ShowActivity(){
        // Show the list of items in the ListView
        TheItems = dmShopping.get(getApplicationContext()).ListItems();
        // A new adapter is made each time, reading the TheItems just assigned.
        lvItems.setAdapter(new tItemViewAdapter());
    }



    // --------------------
    // Nested class
    // --------------------

    static class tItemRowViewHolder{
        TextView ItemView;
        CheckBox NeededView;
    }

    public class tItemViewAdapter extends BaseAdapter {


        final LayoutInflater TheInflater = LayoutInflater.from(ThisContext);

        public int getCount() {
            return TheItems.size();
        }

        public Object getItem(int position) {
            // Always null; rows are read from TheItems by position.
            return null;
        }

        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            tItemRowViewHolder TheViewHolder;
            // A new row is inflated only when none is recycled, and its name view and checkbox are
            // cached in the tag holder.
            if (convertView == null) {
                convertView = TheInflater.inflate(R.layout.item_row, null);
                TheViewHolder = new tItemRowViewHolder();
                TheViewHolder.ItemView = convertView.findViewById(R.id.RowItem);
                TheViewHolder.NeededView = convertView.findViewById(R.id.RowNeeded);
                convertView.setTag(TheViewHolder);
            } else {
                TheViewHolder = (tItemRowViewHolder) convertView.getTag();
            }
            tItem ThePackage = TheItems.get(position);
            if (ThePackage != null) {
                String ItemName = ThePackage.Item;
                // Comment must be non-null here; the no-argument tItem constructor leaves it null,
                // so whatever fills TheItems sets it.
                if (ThePackage.Comment.length() > 0 ){
                    // Mark items that have a comment
                    ItemName = ItemName + ASTERISK;
                }
                TheViewHolder.ItemView.setText(ItemName);
                // The checkbox only mirrors the stored Needed flag; nothing here listens for taps
                // on it.
                TheViewHolder.NeededView.setChecked(ThePackage.Needed);
            }
            return convertView;
        }
    }


}
