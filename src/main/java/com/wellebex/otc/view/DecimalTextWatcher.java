/*
 * Keeps an EditText holding a well-formed decimal as the user types. onTextChanged applies three
 * corrections in turn, each written back into the bound EditText with the cursor moved: it trims
 * digits past the allowed places, turns a lone "." into "0.", and cuts a leading zero that is not
 * followed by "." back to "0".
 */
package com.wellebex.otc.view;

import android.text.Editable;
import android.text.TextWatcher;
import android.widget.EditText;

public class DecimalTextWatcher implements TextWatcher {

    private EditText editText;

    /**
     * Number of digits kept after the decimal point; the code never changes it from 2.
     */
    private int     decimalPlaces = 2;

    public DecimalTextWatcher(EditText editText) {
        super();
        this.editText = editText;
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {

        if ( s.toString().contains( "." ) ) {
            // Counts the characters after the point. Example: for "12.345" it is 6 - 1 - 2 = 3,
            // which is more than 2, so the text is cut at index 2 + 2 + 1 = 5, giving "12.34".
            if ( s.length() - 1 - s.toString().indexOf( "." ) > decimalPlaces ) {
                s = s.toString().subSequence( 0, s.toString().indexOf( "." ) + decimalPlaces + 1 );
                editText.setText( s );
                editText.setSelection( s.length() );
            }
        }
        // substring(0) is the whole trimmed string, so this matches only text that is exactly "."
        // once trimmed.
        if ( s.toString().trim().substring( 0 ).equals( "." ) ) {
            s = "0" + s;
            editText.setText( s );
            editText.setSelection( 2 );
        }

        // Example: "05" is reset to "0" with the cursor after it, while "0.5" passes because its
        // second character is the point.
        if ( s.toString().startsWith( "0" ) && s.toString().trim().length() > 1 ) {
            if ( !s.toString().substring( 1, 2 ).equals( "." ) ) {
                editText.setText( s.subSequence( 0, 1 ) );
                editText.setSelection( 1 );
                return;
            }
        }
    }

    @Override
    public void afterTextChanged(Editable s) {

    }
}
