/*
 * Deletes or renames aisles and locations by name, with the names typed into three EditText
 * fields. A single TextWatcher on all three fields calls ValidityChecks after every edit.
 * ValidityChecks re-reads the trimmed text into DelName, OldName and NewName and enables or
 * disables the four action buttons. The button handlers pass those cached strings to static
 * dmShopping methods after hiding the keyboard. onCreate calls ValidityChecks once so the button
 * states match the fields' starting text, and OK closes the screen with RESULT_CANCELED.
 */
package net.cyvotra.shopping;

import android.content.Context;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;

    public class ShopUtility extends AppCompatActivity {

    //--------------
    // Class variables
    //--------------

    private Button btnDelAisle;
    private Button btnDelLocation;
    private Button btnUtilOK;

    private Button btnUtilRenameAisle;
    private Button btnUtilRenameLocation;

    private EditText edUtilDelete;
    private String DelName;
    private EditText edUtilRenameNew;
    private String NewName;
    private EditText edUtilRenameOld;
    private String OldName;
    /**
     * Trimmed input is compared with this to decide whether a field counts as empty.
     */
    private final String nullstring = "";
    /**
     * Shared by all three fields; only afterTextChanged does any work, so every edit triggers a
     * full recheck.
     */
    private final TextWatcher TheTextWatcher = new TextWatcher() {
        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {

        }

        @Override
        public void afterTextChanged(Editable s) {
            ValidityChecks();
        }
    };

    @Override
    protected void onCreate(Bundle SavedState) {

        // Initialize the activity;

        super.onCreate(SavedState);
        setContentView(R.layout.shop_utility);

        DefineUIConnections();
        SetUpButtons();
        SetUpValidityChecks();
        ValidityChecks();
    }

    // ---------------------
    // Support Methods
    // ---------------------

    private void DefineUIConnections(){
        // Define wiring for subsequently referenced UI components

        edUtilDelete = findViewById(R.id.edUtilDelete);
        btnDelLocation = findViewById(R.id.btnDelLocation);
        btnDelAisle = findViewById(R.id.btnDelAisle);

        edUtilRenameOld = findViewById(R.id.edUtilRenameOld);
        edUtilRenameNew = findViewById(R.id.edUtilRenameNew);
        btnUtilRenameAisle = findViewById(R.id.btnUtilRenameAisle);
        btnUtilRenameLocation = findViewById(R.id.btnUtilRenameLocation);

        btnUtilOK = findViewById(R.id.btnUtilOK);
    }

    private void DismissKeyboard(){

        InputMethodManager TheIMM = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        // The focus check guards getCurrentFocus(), which would otherwise be dereferenced when it
        // is null.
        if (TheIMM.isAcceptingText() && getCurrentFocus() != null){
            TheIMM.hideSoftInputFromWindow(getCurrentFocus().getWindowToken(),0);
        }
    }

    private void SetUpButtons(){

        btnDelAisle.setOnClickListener(new View.OnClickListener(){

            @Override
            public void onClick(View v) {
                DismissKeyboard();
                // DelName is the value from the most recent ValidityChecks call, which runs after
                // every edit, so it matches the trimmed field text.
                dmShopping.DeleteAisle(DelName);
            }
        });

        btnDelLocation.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                DismissKeyboard();
                dmShopping.DeleteLocation(DelName);
            }
        });

        btnUtilOK.setOnClickListener(new View.OnClickListener(){

            @Override
            public void onClick(View v) {
                // Return something that does not say "OK"
                setResult(RESULT_CANCELED);
                finish();
            }
        });

        btnUtilRenameAisle.setOnClickListener(new View.OnClickListener(){

            @Override
            public void onClick(View v) {
                DismissKeyboard();
                // OldName and NewName come from ValidityChecks, as DelName does.
                dmShopping.RenameAisle(OldName, NewName);
            }
        });

        btnUtilRenameLocation.setOnClickListener(new View.OnClickListener(){

            @Override
            public void onClick(View v) {
                DismissKeyboard();
                dmShopping.RenameLocation(OldName, NewName);
            }
        });

    }

    private void SetUpValidityChecks(){
        // When any validity-relevant EditTexts change, perform validity checks
        edUtilDelete.addTextChangedListener(TheTextWatcher);
        edUtilRenameOld.addTextChangedListener(TheTextWatcher);
        edUtilRenameNew.addTextChangedListener(TheTextWatcher);
    }

    private void ValidityChecks(){

        // Delete Location/Aisle
        DelName = edUtilDelete.getText().toString().trim();
        // For example, "   " trims to "" and disables both delete buttons, while " Dairy " becomes
        // "Dairy" and enables them.
        btnDelAisle.setEnabled(!DelName.equals(nullstring));
        // The location delete button follows the aisle button, so both follow the same rule.
        btnDelLocation.setEnabled(btnDelAisle.isEnabled());

        // Rename Location/Aisle
        NewName = edUtilRenameNew.getText().toString().trim();
        OldName = edUtilRenameOld.getText().toString().trim();
        // For example, old "Bakery" with new "Bakery" disables renaming, but new "bakery" enables
        // it because equals is case-sensitive.
        btnUtilRenameAisle.setEnabled(!OldName.equals(nullstring)
                && !NewName.equals(nullstring)
                && !NewName.equals(OldName));
        // Both rename buttons share one rule through the aisle button's state.
        btnUtilRenameLocation.setEnabled(btnUtilRenameAisle.isEnabled());

    }
}
