/*
 * Handles taps on grid cells. In selection mode a tap flips the item's selected flag and its
 * overlay; otherwise it opens the item. Images go to ImageViewActivity with a thumbnail path.
 * Other files are exported by OpenFileTask and shown in an external viewer, but only when an app
 * is found for them.
 */
package com.elrolix.vault.accounts;

import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Toast;

import com.elrolix.vault.ImageViewActivity;
import com.elrolix.vault.R;
import com.elrolix.vault.core.FileItem;
import com.elrolix.vault.core.VaultManager;

import java.io.File;

class FileItemClickListener implements AdapterView.OnItemClickListener {
	
	final FavFilesFragment fragment;
	
	FileItemClickListener(FavFilesFragment parent)
	{
		fragment=parent;
	}
	@Override
	public void onItemClick(AdapterView<?> parent, View v, int position, long id) {
		// Setting the overlay on the tapped view directly keeps that cell in step with the flag
		// without notifying the adapter.
		if (fragment.selectMode
				&& ((FileItem) fragment.files.get(position)).isSelected()) {

			((FileItem) fragment.files.get(position)).setSelected(false);
			v.findViewById(R.id.frame_select_image)
					.setVisibility(View.GONE);

		} else if (fragment.selectMode
				&& !((FileItem) fragment.files.get(position)).isSelected()) {

			((FileItem) fragment.files.get(position)).setSelected(true);
			v.findViewById(R.id.frame_select_image)
					.setVisibility(View.VISIBLE);
		} else if (!fragment.selectMode) {
			String picturePath = ((FileItem) fragment.files.get(position)).getPath();
			if (((FileItem) fragment.files.get(position)).isImage()) {

				File file = new File(picturePath);

				// Images open their thumbnail rather than the file itself. For example, /v/a.jpg
				// becomes /v/ + VaultManager.THUMB_DIRECTORY_NAME + /thumb_a.jpg.
				String thumbnailPath = file.getParent() + "/"
						+ VaultManager.THUMB_DIRECTORY_NAME + "/" + "thumb_"
						+ file.getName();

				Intent intent = new Intent(fragment.getSherlockActivity(),
						ImageViewActivity.class);
				intent.putExtra("image_path", thumbnailPath);
				fragment.getSherlockActivity().startActivity(intent);
			} else {
				// This intent uses the vault path only to check that some app handles the uri and
				// type; OpenFileTask builds the real intent from the cache copy's uri.
				Intent intent = new Intent();
				intent.setAction(Intent.ACTION_VIEW);
				intent.setDataAndType(Uri.fromFile(new File(picturePath)), ((FileItem) fragment.files.get(position)).getMimeType());
				// If no viewer of the file's uri and type resolves, nothing is exported and only a toast is shown.
				if (fragment.vaultManager.isIntentResolvable(fragment.getSherlockActivity(), intent)) {
					new OpenFileTask(fragment, fragment.getSherlockActivity(), picturePath, ((FileItem) fragment.files
							.get(position)).getMimeType()).start();
				} else {

					Toast.makeText(
							fragment.getSherlockActivity(),
							R.string.no_app_text,
							Toast.LENGTH_LONG).show();

				}

			}

		}
	}
	
}
