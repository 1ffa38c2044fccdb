/*
 * Maps a download URL to a local file path so a file saved once can be found again from the same
 * URL. The constructor picks a default root folder. `getFile` first calls `getFolder`, which
 * replaces the shared `cacheDir` field with a folder chosen from substrings of the URL, and then
 * names the file by URL-encoding the whole URL. Because `cacheDir` is shared state, `clear`
 * empties only the folder that the most recent `getFolder` call selected. When external storage is
 * not mounted, both the constructor and `getFolder` fall back to the app's internal cache
 * directory.
 */
package com.k2b.smartshare.imagemanager;

import android.content.Context;

import com.k2b.smartshare.R;
import com.k2b.smartshare.utils.PreferenceManager;

import java.io.File;
import java.io.IOException;
import java.net.URLEncoder;

/**
 * public class FileCache This class will cache the downloaded files
 */
public class FileCache {
	/**
	 * Folder currently in use. The constructor sets a default, each `getFolder` call replaces it,
	 * and `getFile` and `clear` read whatever value was set last.
	 */
	private File cacheDir;
	private File nomediaFile;
	String NOMEDIA = ".nomedia";
	String consumerid;
	Context localContext;

	String teamsbond_main_folder = "";
	String teamsbond_category_images_folder = "";
	String teamsbond_audio_folder = "";
	String teamsbond_video_folder = "";
	String teamsbond_images_folder = "";
	String teamsbond_documents_folder = "";

	public FileCache(Context context) {

		this.localContext = context;
		// Find the dir to save cached images
		if (android.os.Environment.getExternalStorageState().equals(
				android.os.Environment.MEDIA_MOUNTED)) {

			cacheDir = new File(android.os.Environment
					.getExternalStorageDirectory() + "/TeamsBond/");
			// `mkdir` returns true only when it creates the folder right now, so the `.nomedia`
			// marker is written once, on first creation. If the parent is missing, `mkdir` fails
			// and the `mkdirs` call below creates the folder with no marker.
			if (cacheDir.mkdir()) {

				nomediaFile = new File(android.os.Environment
						.getExternalStorageDirectory()
						+ "/TeamsBond/" + NOMEDIA);
				if (!nomediaFile.exists())
					try {
						nomediaFile.createNewFile();
					} catch (IOException e) {
						e.printStackTrace();
					}
			}
		} else {
			cacheDir = context.getCacheDir();

		}

		// Creates every missing level of the path, covering the cases where the single-level
		// `mkdir` above failed.
		if (!cacheDir.exists()) {

			cacheDir.mkdirs();
		}

	}

	/**
	 * Picks the cache folder for the given url by its name and file type
	 */
	public void getFolder(String url) {

		// The consumer id becomes the last folder level for video, audio, image and document
		// files, while greeting and category pictures share one folder.
		String consumerid = PreferenceManager.getConsumerId(localContext, "consumerid");
		// Resource values are appended straight to the storage root path, so each one must begin
		// with a separator or the folder names run together.
		String teamsbond_main_folder = localContext.getResources().getString(
				R.string.teamsbond_main_folder);
		String teamsbond_category_images_folder = localContext.getResources()
				.getString(R.string.teamsbond_category_images_folder);
		String teamsbond_picturegreetings_folder = localContext
				.getResources().getString(
						R.string.teamsbond_picture_greetings_folder);
		String teamsbond_audio_folder = localContext.getResources().getString(
				R.string.teamsbond_audio_folder);
		String teamsbond_video_folder = localContext.getResources().getString(
				R.string.teamsbond_video_folder);
		String teamsbond_images_folder = localContext.getResources().getString(
				R.string.teamsbond_images_folder);
		String teamsbond_documents_folder = localContext.getResources().getString(
				R.string.teamsbond_documents_folder);
		if (android.os.Environment.getExternalStorageState().equals(
				android.os.Environment.MEDIA_MOUNTED)) {
			// Checks use `contains` on the whole URL and the first match wins. A URL with `/pic_`
			// goes to the greetings folder even if it ends in `.mp4`.
			if (url.toString().contains("/pic_")) {

				cacheDir = new File(android.os.Environment
						.getExternalStorageDirectory()
						+ teamsbond_picturegreetings_folder);

			}

			else if (url.toString().contains("/cat_")) {

				cacheDir = new File(android.os.Environment
						.getExternalStorageDirectory()
						+ teamsbond_category_images_folder);

			} else {

				if (url.toString().contains(".3gp")
						|| url.toString().contains(".mpg")
						|| url.toString().contains(".mpeg")
						|| url.toString().contains(".mpe")
						|| url.toString().contains(".mp4")
						|| url.toString().contains(".avi")
						|| url.toString().contains(".wmv")
						|| url.toString().contains(".flv")) {

					cacheDir = new File(android.os.Environment
							.getExternalStorageDirectory()
							+ teamsbond_video_folder
							+ "/"
							+ consumerid);

				} else if (url.toString().contains(".wav")
						|| url.toString().contains(".mp3")
						|| url.toString().contains(".3ga")
						|| url.toString().contains(".wma")
						|| url.toString().contains(".mpeg")
						|| url.toString().contains(".midi")
						|| url.toString().contains(".ogg")) {

					cacheDir = new File(android.os.Environment
							.getExternalStorageDirectory()
							+ teamsbond_audio_folder
							+ "/"
							+ consumerid);

				} else if (url.toString().contains(".jpg")
						|| url.toString().contains(".jpeg")
						|| url.toString().contains(".png")) {

					cacheDir = new File(android.os.Environment
							.getExternalStorageDirectory()
							+ teamsbond_images_folder
							+ "/"
							+ consumerid);

				} else {

					// Any URL not matched above, including one with no recognised extension, is
					// filed as a document.
					cacheDir = new File(android.os.Environment
							.getExternalStorageDirectory()
							+ teamsbond_documents_folder
							+ "/"
							+ consumerid);
				}

			}
			// The marker goes into the main folder, not the type folder just made, and only when
			// that type folder was newly created.
			if (cacheDir.mkdir()) {

				nomediaFile = new File(android.os.Environment
						.getExternalStorageDirectory()
						+ teamsbond_main_folder + "/" + NOMEDIA);
				if (!nomediaFile.exists())
					try {
						nomediaFile.createNewFile();
					} catch (IOException e) {
						e.printStackTrace();
					}
			}

		} else {
			cacheDir = localContext.getCacheDir();

		}

		if (!cacheDir.exists()) {

			cacheDir.mkdirs();
		}

	}

	/**
	 * public File getFile(String url) Method to fetch the cached file
	 */
	public File getFile(String url) {

		// `getFolder` must run first because it sets `cacheDir`, which the path below is built on.
		getFolder(url);

		String filename = URLEncoder.encode(url);
		File f = new File(cacheDir, filename);
		return f;

	}

	/**
	 * public void clear() Method to clear all the cached files
	 */
	public void clear() {
		// `listFiles` returns null when the folder is missing or is not a directory, hence the
		// early return.
		File[] files = cacheDir.listFiles();
		if (files == null)
			return;
		for (File f : files)
			f.delete();
	}

}
