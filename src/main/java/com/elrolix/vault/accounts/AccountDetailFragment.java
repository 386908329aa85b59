/*
 * Shows one account read-only. The fragment is created with the account serialized in its
 * arguments, onCreate reads it back and looks up its category through VaultManager, and
 * onCreateView inflates the layout and fills it. populateViews sets the category title and the
 * icon, then adds one row per field through addFieldView. onCreate must run before onCreateView,
 * because populateViews reads both account and accountType.
 */
package com.elrolix.vault.accounts;

import android.os.Bundle;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.actionbarsherlock.app.SherlockFragment;
import com.elrolix.vault.R;
import com.elrolix.vault.core.AccountItem;
import com.elrolix.vault.core.Folder;
import com.elrolix.vault.core.PhotoEntry;
import com.elrolix.vault.core.VaultManager;

public class AccountDetailFragment extends SherlockFragment {

	private VaultManager vaultManager;
	private Folder account;
	private View rootView;
	private TextView accountTypeText;
	private LinearLayout fieldsContainer;
	private ImageButton accountIcon;
	private AccountItem accountType;

    /**
     * Stores the account under the "account" key, the same key onCreate reads, so the fragment can
     * be rebuilt from its arguments alone.
     */
    public static AccountDetailFragment newInstance(Folder account) {
        AccountDetailFragment fragment = new AccountDetailFragment();
        Bundle args = new Bundle();
        args.putSerializable("account", account);
        fragment.setArguments(args);
        return fragment;
    }
    
	/**
	 * Needs rootView to be inflated already, since every findViewById here runs against it.
	 */
	private void populateViews()
	{	
		accountTypeText = (TextView) rootView.findViewById(R.id.acct_type_data_txt);
		accountTypeText.setText(accountType.getTitle());
		
		fieldsContainer = (LinearLayout) rootView.findViewById(R.id.addMoreTextLayout);
		
        accountIcon = (ImageButton) rootView.findViewById(R.id.icon_account_img);
        
        // getIdentifier returns 0 when no drawable has the account's icon name, which sends the
        // code to the push_icon fallback.
        int iconId = getResources().getIdentifier(account.getIconName(), "drawable", getSherlockActivity().getPackageName());
    	if(iconId > 0)
        {
            accountIcon.setImageDrawable(getResources().getDrawable(iconId));	
        }
        else
        {
        	accountIcon.setImageDrawable(getResources().getDrawable(R.drawable.push_icon));
        }
        
    	int childrenCount = account.getFields().size();
		
		// Only fields that hold a value are shown
		for(int i=0; i < childrenCount; i++)
		{
			if(!account.getFields().get(i).getValue().equals(""))
			{
				addFieldView(account.getFields().get(i));
			}
		}
	}
	
	private void addFieldView(PhotoEntry field)
	{
		// Converts 15 dp to pixels for the top margin of each row; at a display density of 2.0
		// this gives 30 px.
		int margin = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 15, getResources().getDisplayMetrics());
		
		View fieldView = View.inflate(getSherlockActivity(), R.layout.display_field_layout, null);
		
		// The row is added to fieldsContainer before its layout params are set, and rows appear in
		// the order populateViews adds them.
		fieldsContainer.addView(fieldView);

		TextView fieldType = (TextView) fieldView.findViewById(R.id.type_txt);
		fieldType.setText(field.getName());

		TextView fieldData = (TextView) fieldView.findViewById(R.id.data_txt);
		fieldData.setText(field.getValue());
		
		LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
		params.setMargins(0, margin, 0, 0);
	       
		fieldView.setLayoutParams(params);
	}
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		vaultManager = VaultManager.getInstance();
				
		// The cast relies on newInstance having put a Folder under "account"; a fragment built
		// without those arguments fails here.
		account = (Folder)this.getArguments().getSerializable("account");
		accountType = vaultManager.getCategory(account.getCategoryId());
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		
		rootView = inflater.inflate(R.layout.fragment_account_detail, container, false);
		
		populateViews();
		
		return rootView;
	}
}
