/*
 * Handles taps on the file grid. In selection mode a tap flips the item's selected flag and shows
 * or hides its frame_select_image overlay. Otherwise it opens the file: images open in
 * ImageViewActivity, and other files open through OpenFileTask2 once some app is found that can
 * view them.
 */
package com.elrolix.vault.accounts;

import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Toast;

import com.elrolix.vault.ImageViewActivity;
import com.elrolix.vault.R;
import com.elrolix.vault.core.VaultManager;

import java.io.File;

class FileItemClickListener2 implements AdapterView.OnItemClickListener {
	final FileListFragment fragment;

	FileItemClickListener2(FileListFragment fileListFragment){
		this.fragment = fileListFragment;
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {

		// position indexes fragment.files, the list the adapter was built on, so that list must
		// stay in the order the grid shows.
		if(fragment.selectionMode && fragment.files.get(position).isSelected()){
			fragment.files.get(position).setSelected(false);
			view.findViewById(R.id.frame_select_image).setVisibility(View.GONE);

		}
		else if(fragment.selectionMode && !fragment.files.get(position).isSelected()){
			fragment.files.get(position).setSelected(true);
			view.findViewById(R.id.frame_select_image).setVisibility(View.VISIBLE);
		}
		else if(!fragment.selectionMode){
			String path = fragment.files.get(position).getPath();
			
			if(fragment.files.get(position).isImage()){
				File image = new File(path);
				// Opens the stored thumbnail, not the file: "/a/b.jpg" becomes "<folder
				// path>/<THUMB_DIRECTORY_NAME>/thumb_b.jpg".
				String thumbpath = fragment.folder.getPath()+"/"+VaultManager.THUMB_DIRECTORY_NAME+"/thumb_"+image.getName();

				Intent intent = new Intent(fragment.getSherlockActivity(), ImageViewActivity.class);
				intent.putExtra("image_path", thumbpath);
				fragment.getSherlockActivity().startActivity(intent);

			}else{
				Intent intent = new Intent();
				intent.setAction(android.content.Intent.ACTION_VIEW);
				intent.setDataAndType(Uri.fromFile(new File(path)), fragment.files.get(position).getMimeType());

				// Checks an ACTION_VIEW Intent with the file's uri and type. If nothing handles it, a
				// toast is shown instead.
				if(fragment.vaultManager.isIntentResolvable(fragment.getSherlockActivity(), intent)){
					// The task gets the path and MIME type; the Intent built above is only used
					// for the resolvability check and is never started here.
					new OpenFileTask2(fragment, fragment.getSherlockActivity(), path, fragment.files.get(position).getMimeType()).start();
				}else{
					Toast.makeText(fragment.getSherlockActivity(), R.string.no_app_text, Toast.LENGTH_LONG).show();
				}
			}
		}
	}


}
