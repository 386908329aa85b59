/*
 * Builds a plain-text summary of the selected accounts in AccountListFragment and offers it
 * through the system share chooser. doInBackground collects the text into shareText. onPostExecute
 * then either launches the chooser and ends the owner's action mode, or shows a toast when nothing
 * was collected.
 */
package com.elrolix.vault.accounts;

import android.content.Intent;
import android.widget.Toast;

import com.elrolix.vault.R;
import com.elrolix.vault.core.BackgroundTask;

class ShareAccountsTask extends BackgroundTask<Void, Void, Void> {

	final AccountListFragment owner;
	
	ShareAccountsTask(AccountListFragment owner) {
		this.owner = owner;
	}
	
	private String shareText = "";

	/**
	 * Collects every account whose isSelected() is true, with only its non-empty fields.
	 */
	@Override
	protected Void doInBackground(Void... params) {
		
		int size = owner.accounts.size();
		for(int i=0; i < size; i++)
		{
			if(owner.accounts.get(i).isSelected())
			{
				// Example: a selected account "Mail" with fields login = "x1" and pin = "" yields
				// "Mail\n\nlogin : x1\n\n\n". The empty pin is skipped, but as the last field it
				// still adds the trailing blank lines.
				shareText = shareText + owner.accounts.get(i).getTitle() + "\n";
				int fieldsSize = owner.accounts.get(i).getFields().size();
				for(int j=0; j < fieldsSize; j++)
				{
					if(!owner.accounts.get(i).getFields().get(j).getValue().equals(""))
					{
						shareText = shareText + "\n" + owner.accounts.get(i).getFields().get(j).getName() + " : " + owner.accounts.get(i).getFields().get(j).getValue();
					}
					// The closing newlines are added only at the last field, so an account with no
					// fields contributes just its title and one newline.
					if(j == fieldsSize-1)
					{
						shareText = shareText + "\n\n\n";
					}	
				}
			}
		}	
			
		return null;
	}
	
	@Override
	protected void onPostExecute(Void result)
	{
		super.onPostExecute(result);
		
		// shareText stays empty only when no account was selected, and in that case the toast asks
		// the user to select some.
		if(!shareText.equalsIgnoreCase(""))
		{
			Intent sendIntent = new Intent(Intent.ACTION_SEND);
			sendIntent.setType("text/plain");
			sendIntent.putExtra(Intent.EXTRA_TEXT, shareText);
			owner.startActivityForResult(Intent.createChooser(sendIntent, "Share Account Details"), 1234);
			if(owner.actionMode != null) {
			    owner.actionMode.finish();
			}	
		}
		else
		{
			Toast.makeText(owner.getSherlockActivity(), R.string.please_select_accounts_text, Toast.LENGTH_SHORT).show();
		}
	}
		

}
