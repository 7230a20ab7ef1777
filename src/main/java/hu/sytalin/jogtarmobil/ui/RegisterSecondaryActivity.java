/*
 * Lets the user edit a phone number and postal address and send them to the server through
 * ApiService. onCreate fills the fields from a HashMap passed as an intent extra, and hands a
 * shared postalCodes list to PostalCodeLoading. A watcher on the postal-code field fills in the
 * city when a four-character code matches an entry in that list. The save button and the Done
 * action on the city field both go through saveFields, which checks the required fields and, when
 * the server accepts the change, returns RESULT_OK and closes the screen.
 */
package hu.sytalin.jogtarmobil.ui;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.telephony.PhoneNumberFormattingTextWatcher;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import hu.sytalin.jogtarmobil.R;
import hu.sytalin.jogtarmobil.bl.ApiService;
import hu.sytalin.jogtarmobil.bl.PostalCodeLoading;
import hu.sytalin.jogtarmobil.bl.ResponseCallback;
import hu.sytalin.jogtarmobil.bo.PostalCode;
import hu.sytalin.jogtarmobil.bo.response.BasicResponse;
import hu.sytalin.jogtarmobil.bo.response.mobilebundle.UserAddress;
import hu.sytalin.jogtarmobil.ui.base.BaseActivity;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class RegisterSecondaryActivity extends BaseActivity {

    private static final String TAG = RegisterSecondaryActivity.class.getName();
    private static final String USERADDRESS = "USERADDRESS";
    /**
     * Exact postal-code length at which the watcher tries to look up the city.
     */
    public static final int POSTALCODE_MINIMUM_LENGTH = 4;
    @BindView(R.id.register_secondary_tel)
    EditText tel;
    @BindView(R.id.register_secondary_city)
    EditText city;
    @BindView(R.id.register_secondary_address)
    EditText address;
    @BindView(R.id.register_secondary_postalcode)
    EditText postalCode;
    private UserAddress userAddress;
    private List<PostalCode> postalCodes;

    /**
     * Puts userAddress.result under USERADDRESS; onCreate casts it back to a HashMap, so that
     * value must be a Serializable HashMap and userAddress must not be null.
     */
    public static Intent getIntent(Context context, UserAddress userAddress) {
        Intent intent = new Intent(context, RegisterSecondaryActivity.class);
        intent.putExtra(USERADDRESS, userAddress.result);
        return intent;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_register_secondary);
        ButterKnife.bind(this);

        Intent intent = getIntent();

        if (intent != null) {
            Bundle args = intent.getExtras();
            if (args != null) {
                // The map is wrapped in a new UserAddress, and its values prefill all four fields.
                userAddress = new UserAddress((HashMap) args.getSerializable(USERADDRESS));
                tel.setText(userAddress.getTel());
                postalCode.setText(userAddress.getPostalCode());
                city.setText(userAddress.getCity());
                address.setText(userAddress.getAddress());
            }
        }

        // Reformats the phone number as the user types.
        tel.addTextChangedListener(new PhoneNumberFormattingTextWatcher());

        // Done on the city keyboard submits just like the save button; any other action returns
        // false so the platform handles it.
        city.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView textView, int actionId, KeyEvent keyEvent) {
                switch (actionId) {
                    case EditorInfo.IME_ACTION_DONE:
                        saveFields();
                        return true;
                }
                return false;
            }
        });

        // Lookups can only find postal codes that PostalCodeLoading has already added to this
        // list.
        postalCodes = new ArrayList<PostalCode>();
        PostalCodeLoading postalCodeLoading = new PostalCodeLoading(postalCodes);
        postalCodeLoading.execute();

        postalCode.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
                // Only an input of exactly four characters is looked up. For example, "1052" is
                // parsed to 1052 and wrapped in a probe PostalCode with an empty city, and indexOf
                // finds a list entry through PostalCode.equals.
                if (charSequence.length() == POSTALCODE_MINIMUM_LENGTH) {
                    int zipact = Integer.parseInt(charSequence.toString());
                    PostalCode zipcode = new PostalCode(zipact, "");
                    int index = postalCodes.indexOf(zipcode);

                    // indexOf returns -1 when nothing matches, and in that case the city field is
                    // left as it is.
                    if (0 <= index && index < postalCodes.size()) {
                        zipcode = postalCodes.get(index);
                        city.setText(zipcode.getCity());
                    }
                }
            }

            @Override
            public void afterTextChanged(Editable editable) {

            }
        });

    }

    @OnClick(R.id.register_secondary_save)
    void save() {
        saveFields();
    }

    /**
     * Only emptiness is checked, so whitespace passes; the phone number is optional.
     */
    private boolean isFieldsValid() {
        return city.length() != 0 &&
                address.length() != 0 &&
                postalCode.length() != 0;
    }

    private void saveFields() {
        if (isFieldsValid()) {
            // Sends the change with the current token. The argument order is city, address, postal
            // code, then phone.
            ApiService.getInstance().modifyUserAddress(ApiService.getInstance().getCurrentToken(),
                    city.getText().toString(), address.getText().toString(), postalCode.getText().toString(),
                    tel.getText().toString(), new ResponseCallback<BasicResponse>() {
                        @Override
                        public void onCompleted(BasicResponse basicResponse) {
                            setResult(Activity.RESULT_OK);
                            finish();
                        }

                        @Override
                        public void onException(Throwable throwable) {
                            // A thrown exception and a failed response show the same message, and
                            // the activity stays open so the user can try again.
                            new ErrorDialog(RegisterSecondaryActivity.this,
                                    getString(R.string.registration_connection_error_toast_message)).show();
                        }

                        @Override
                        public void onFail(BasicResponse basicResponse) {
                            new ErrorDialog(RegisterSecondaryActivity.this,
                                    getString(R.string.registration_connection_error_toast_message)).show();
                        }
                    });
        } else {
            new ErrorDialog(this, getString(R.string.registration_fields_not_valid_toast_message)).show();
        }
    }
}
