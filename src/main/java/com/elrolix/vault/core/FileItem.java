/*
 * File entry built from a path. It derives the name and extension and uses the extension, matched
 * without regard to case, to choose an image flag, an icon resource and a MIME type. An ordered
 * chain of extension groups makes the choice, ending in an unknown type. The constructor fixes all
 * of these; setters change only path, favorite and selected.
 */
package com.elrolix.vault.core;

import com.elrolix.vault.R;

import java.io.File;
import java.io.Serializable;

public class FileItem implements Serializable {
	private String path;
    private int id;
	private String fileName;
	private String extension;
	private boolean favorite;
	/**
	 * Not set by the constructor, so a new item starts unselected.
	 */
	private boolean selected;
	private boolean image;
	private String mimeType;
	private int iconRes;

	public FileItem(String path, int id, boolean favorite) {
		this.path = path;
		this.favorite = favorite;
        this.id = id;
		File file = new File(path);
		fileName = file.getName();
		// Text after the last dot: "/a/photo.PNG" gives "PNG". A path with no dot yields the whole
		// path, because lastIndexOf returns -1 and the substring starts at 0. "/d.v2/file" yields
		// "v2/file". Both cases fall through to the unknown type.
		extension = path.substring(path.lastIndexOf(".") + 1, path.length());
		this.image = false;
        VaultManager.log("EXTENSION : " + extension);
		// Image types leave iconRes at 0 and all get "image/jpeg", whatever the actual format.
		if (extension.equalsIgnoreCase("jpg") || extension.equalsIgnoreCase("png") || extension.equalsIgnoreCase("jpeg") || extension.equalsIgnoreCase("gif")
				|| extension.equalsIgnoreCase("bmp") || extension.equalsIgnoreCase("webp")) {
			this.image = true;
			mimeType = "image/jpeg";
		} else if (extension.equalsIgnoreCase("doc") || extension.equalsIgnoreCase("docx")) {
			iconRes = R.drawable.file_doc;
			mimeType = "application/*";
        } else if (extension.equalsIgnoreCase("rtf") || extension.equalsIgnoreCase("txt") || extension.equalsIgnoreCase("rtx")) {
			iconRes = R.drawable.file_text;
			mimeType = "text/plain";
		} else if (extension.equalsIgnoreCase("html") || extension.equalsIgnoreCase("htm") || extension.equalsIgnoreCase("asp") || extension.equalsIgnoreCase("aspx")
				|| extension.equalsIgnoreCase("css") || extension.equalsIgnoreCase("js") || extension.equalsIgnoreCase("jsp") || extension.equalsIgnoreCase("php")
				|| extension.equalsIgnoreCase("xhtml") || extension.equalsIgnoreCase("rss")) {
			iconRes = R.drawable.file_html;
			mimeType = "text/*";
		} else if (extension.equalsIgnoreCase("mp3") || extension.equalsIgnoreCase("wma") || extension.equalsIgnoreCase("wav") || extension.equalsIgnoreCase("ra")
				|| extension.equalsIgnoreCase("mpa") || extension.equalsIgnoreCase("m4a") || extension.equalsIgnoreCase("m3u")) {
			iconRes = R.drawable.file_music;
			mimeType = "audio/*";
		} else if (extension.equalsIgnoreCase("pdf")) {
			iconRes = R.drawable.file_pdf;
			mimeType = "application/pdf";
		} else if (extension.equalsIgnoreCase("ppt") || extension.equalsIgnoreCase("pptx") || extension.equalsIgnoreCase("pps")) {
			iconRes = R.drawable.file_ppt;
			mimeType = "application/*";
		} else if (extension.equalsIgnoreCase("psd")) {
			iconRes = R.drawable.file_psd;
			mimeType = "application/*";
		} else if (extension.equalsIgnoreCase("3gp") || extension.equalsIgnoreCase("asf") || extension.equalsIgnoreCase("asx") || extension.equalsIgnoreCase("avi")
				|| extension.equalsIgnoreCase("flv") || extension.equalsIgnoreCase("m4v") || extension.equalsIgnoreCase("mov") || extension.equalsIgnoreCase("mp4")
				|| extension.equalsIgnoreCase("mpg") || extension.equalsIgnoreCase("mpeg") || extension.equalsIgnoreCase("rm") || extension.equalsIgnoreCase("srt")
				|| extension.equalsIgnoreCase("swf") || extension.equalsIgnoreCase("vob") || extension.equalsIgnoreCase("wmv")) {
			iconRes = R.drawable.file_video;
			mimeType = "video/*";
		} else if (extension.equalsIgnoreCase("zip") || extension.equalsIgnoreCase("zipx") || extension.equalsIgnoreCase("qz") || extension.equalsIgnoreCase("7z")
				|| extension.equalsIgnoreCase("pkg") || extension.equalsIgnoreCase("rar")) {
			iconRes = R.drawable.file_zip;
			mimeType = "application/zip";
		} else {
			iconRes = R.drawable.file_unknown;
			mimeType = "application/*";
		}
	}

	public String getMimeType() {
		return mimeType;
	}

	/**
	 * Only the path changes; fileName, extension and type keep the values derived from the
	 * constructor's path.
	 */
	public void setPath(String path) {
		this.path = path;
	}

	public void setFavorite(boolean favorite) {
		this.favorite = favorite;
	}

	public int getId() {
		return id;
	}

	public void setSelected(boolean selected) {
		this.selected = selected;
	}

	public String getFileName() {
		return fileName;
	}

	public String getPath() {
		return path;
	}

	public boolean isFavorite() {
		return favorite;
	}

	public boolean isSelected() {
		return selected;
	}

	public boolean isImage() {
		return image;
	}

	public int getIconRes() {
		return iconRes;
	}
}
