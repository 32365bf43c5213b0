/*
 * Collects a new location name, and on OK either adds it through dmShopping or, when
 * GetLocationUID already finds that name, shows a duplicate-name toast. onCreate wires the views,
 * attaches the text watcher and then runs the validity check once, so OK starts disabled until the
 * field is edited to something non-blank. OK and Cancel both finish the activity, and the caller
 * receives RESULT_OK after OK even when the name was a duplicate.
 */
package net.cyvotra.shopping;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Toast;

//-------------------------------------------------------------------------------------------------------------
// class itself
//-------------------------------------------------------------------------------------------------------------
public class AddLocation extends AppCompatActivity
    {
    //-------------------------------------------------------------------------------------------------------------
    // data
    //-------------------------------------------------------------------------------------------------------------
    private static final String nullstring = "";
    /**
     * Set by the text watcher on any edit and never cleared again, so after the first edit only
     * the blank test gates OK.
     */
    private boolean SomethingChanged;
    private Button btnCancelNewLocation,
                   btnOKNewLocation;
    private EditText edNewLocation;

    /**
     * Every edit to the name field lands here; only afterTextChanged acts, marking the form
     * changed and re-running the OK check.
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
        setContentView(R.layout.add_location);

        // Reset before the first validity check so that the call at the end of onCreate disables
        // OK.
        SomethingChanged = false;
        DefineUIConnections();
        SetUpButtons();
        SetUpValidityCheck();
        // With SomethingChanged still false, this initial call always leaves OK disabled.
        ValidityCheckbtnOK();
        }

    //-------------------------------------------------------------------------------------------------------------
    // methods
    //-------------------------------------------------------------------------------------------------------------
    private void DefineUIConnections()
        {
        edNewLocation
                = this.findViewById(R.id.edNewLocation);
        btnCancelNewLocation
                = this.findViewById(R.id.btnCancelNewLocation);
        btnOKNewLocation
                = this.findViewById(R.id.btnOKNewLocation);
        }
    private void SetUpButtons()
        {
        btnCancelNewLocation.setOnClickListener(new View.OnClickListener()
            {
            @Override
            public void onClick(View v)
                {
                AddLocation.this.setResult(RESULT_CANCELED);
                AddLocation.this.finish();
                }
            });
        btnOKNewLocation.setOnClickListener(new View.OnClickListener()
            {
            @Override
            public void onClick(View v)
                {
                // Surrounding spaces are trimmed, so " Market " is looked up and stored as
                // "Market".
                String NewLocation = edNewLocation.getText().toString().trim();

                dmShopping TheDM = dmShopping.get(getApplicationContext());
                // A nonzero UID is taken to mean the name is already stored, and the toast is then
                // the only effect.
                if (TheDM.GetLocationUID(NewLocation) != 0)
                    Toast.makeText(AddLocation.this,
                            R.string.DuplicateName,
                            Toast.LENGTH_SHORT)
                            .show();
                else
                    dmShopping.AddLocation(NewLocation);

                // Reached from both branches, so a duplicate name also returns RESULT_OK to the
                // caller.
                AddLocation.this.setResult(RESULT_OK);
                AddLocation.this.finish();
                }
            });
        }
    private void SetUpValidityCheck()
        {
        edNewLocation.addTextChangedListener(TheTextWatcher);
        }
    private void ValidityCheckbtnOK()
        {
        // Enabled only when the field was edited and its trimmed text is non-empty; typing three
        // spaces sets SomethingChanged but still leaves OK disabled.
        btnOKNewLocation.setEnabled(SomethingChanged
                                        && !edNewLocation.getText().toString().trim().equals(nullstring));
        }

    //-------------------------------------------------------------------------------------------------------------
    }
