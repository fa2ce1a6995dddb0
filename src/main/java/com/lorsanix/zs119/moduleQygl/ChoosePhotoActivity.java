/*
 * Lets the user gather up to maxNumber photos in a temp directory. A camera app can write straight
 * into a fresh file there, or an album pick is copied into one. Both buttons check the combined
 * count before launching anything. onActivityResult then adds the new path to its list, or deletes
 * the unused file, and refreshes the grid and counter. The grid shows allPaths, album picks first,
 * and each cell's delete button removes its path from whichever list holds it. Subclasses change
 * the limit, the click action and the result through the protected fields and done, resultData,
 * onPhotoClick, keepPhotos and allPaths.
 */
package com.lorsanix.zs119.moduleQygl;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.provider.MediaStore;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;

import com.itotem.android.utils.ToastAlone;
import com.lorsanix.zs119.R;
import com.lorsanix.zs119.activity.ItotemBaseActivity;
import com.lorsanix.zs119.view.TitleLayout;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;

/**
 * 选择照片：用相机应用拍照（存入temp_dir）或从相册选取（复制到temp_dir），最多max_number张。
 * 传入并返回两个列表：addedPath（相册选取）和takePics（拍照）。
 * 其他拍照页面（巡更、演练）继承本页面，只改变参数和返回方式。
 */
public class ChoosePhotoActivity extends ItotemBaseActivity implements View.OnClickListener {

	/**
	 * Request codes let onActivityResult tell a camera result from an album result.
	 */
	private static final int REQUEST_CAMERA = 1;
	private static final int REQUEST_ALBUM = 2;

	protected TitleLayout titleLayout;
	private TextView tv_count;
	private GridView gv_photos;
	private PhotoAdapter adapter;

	protected int maxNumber;
	protected String tempDir;
	protected ArrayList<String> addedPath;
	protected ArrayList<String> takePics;
	/** 相机应用正在写入的文件 */
	private File cameraFile;

	@Override
	protected void initView() {
		setContentView(R.layout.qygl_activity_choose_photo);
		titleLayout = (TitleLayout) findViewById(R.id.titleLayout);
		tv_count = (TextView) findViewById(R.id.tv_count);
		gv_photos = (GridView) findViewById(R.id.gv_photos);
		titleLayout.setTitleName("选择照片");
		titleLayout.setLeft1Show(true);
		titleLayout.setLeft1(R.drawable.selector_btn_back);
		titleLayout.setLeft1Listener(v -> finish());
	}

	@Override
	protected void initData() {
		// max_number defaults to 1. temp_dir has no default and must be supplied, because new
		// File(tempDir) below is given it directly.
		maxNumber = getIntent().getIntExtra("max_number", 1);
		tempDir = getIntent().getStringExtra("temp_dir");
		addedPath = getIntent().getStringArrayListExtra("addedPath");
		takePics = getIntent().getStringArrayListExtra("takePics");
		if (addedPath == null) {
			addedPath = new ArrayList<>();
		}
		if (takePics == null) {
			takePics = new ArrayList<>();
		}
		// The directory must exist before createTempFile can place files in it; mkdirs simply
		// returns false when it already exists.
		new File(tempDir).mkdirs();
		adapter = new PhotoAdapter();
		gv_photos.setAdapter(adapter);
		gv_photos.setOnItemClickListener((parent, view, position, id) -> onPhotoClick(position));
		showCount();
	}

	@Override
	protected void setListener() {
		findViewById(R.id.btn_camera).setOnClickListener(this);
		findViewById(R.id.btn_album).setOnClickListener(this);
		findViewById(R.id.btn_ok).setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.btn_camera:
			// isFull shows its own toast, so returning here just drops the click.
			if (isFull()) return;
			cameraFile = newFile();
			if (cameraFile == null) return;
			Intent camera = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
			// The camera app writes the image into cameraFile itself; for the camera, the result
			// Intent's data is never read.
			camera.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(cameraFile));
			startOther(camera, REQUEST_CAMERA, "未找到相机");
			break;
		case R.id.btn_album:
			if (isFull()) return;
			Intent album = new Intent(Intent.ACTION_GET_CONTENT);
			album.setType("image/*");
			startOther(album, REQUEST_ALBUM, "未找到相册");
			break;
		case R.id.btn_ok:
			done();
			break;
		}
	}

	/**
	 * Catching ActivityNotFoundException turns a device with no camera or gallery app into a toast
	 * instead of a crash.
	 */
	private void startOther(Intent intent, int requestCode, String notFound) {
		try {
			startActivityForResult(intent, requestCode);
		} catch (ActivityNotFoundException e) {
			ToastAlone.show(notFound);
		}
	}

	/**
	 * 临时目录中的新文件（名字不重复）
	 */
	private File newFile() {
		try {
			// createTempFile puts generated digits between the prefix and the suffix, such as
			// photo_12345.jpg, so names never clash with earlier photos. It throws IOException
			// when the directory can't be written.
			return File.createTempFile("photo_", ".jpg", new File(tempDir));
		} catch (IOException e) {
			ToastAlone.show("无法保存照片");
			return null;
		}
	}

	private boolean isFull() {
		// Both lists count toward the limit. With maxNumber 9, five album picks plus four camera
		// shots make 9, so a further pick is refused.
		if (addedPath.size() + takePics.size() >= maxNumber) {
			ToastAlone.show("最多选择" + maxNumber + "张照片");
			return true;
		}
		return false;
	}

	/**
	 * 选好了：把照片交给调用者
	 */
	protected void done() {
		setResult(RESULT_OK, resultData());
		finish();
	}

	/**
	 * 返回给调用者的数据；子类按各自调用者的要求改写
	 */
	protected Intent resultData() {
		Intent data = new Intent();
		data.putStringArrayListExtra("addedPath", addedPath);
		data.putStringArrayListExtra("takePics", takePics);
		return data;
	}

	/**
	 * 点击了第position张照片（allPaths中的位置）；子类可查看或删除
	 */
	protected void onPhotoClick(int position) {
	}

	/**
	 * 只保留仍在列表中的照片
	 */
	protected void keepPhotos(ArrayList<String> kept) {
		// Each list keeps only paths that appear in kept. With addedPath [a, b], takePics [c] and
		// kept [a, c], only b is dropped.
		addedPath.retainAll(kept);
		takePics.retainAll(kept);
		adapter.notifyDataSetChanged();
		showCount();
	}

	/**
	 * 全部照片：先相册选取，后拍照
	 */
	protected ArrayList<String> allPaths() {
		// Album picks come first, so the positions in this list match the grid cells and the
		// onPhotoClick index.
		ArrayList<String> all = new ArrayList<>(addedPath);
		all.addAll(takePics);
		return all;
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		if (requestCode == REQUEST_CAMERA) {
			// A zero-length file means the camera reported success without writing anything. That
			// case and a cancel both delete the prepared file, so no empty files pile up in
			// tempDir.
			if (resultCode == RESULT_OK && cameraFile != null && cameraFile.length() > 0) {
				takePics.add(cameraFile.getAbsolutePath());
			} else if (cameraFile != null) {
				cameraFile.delete();
			}
			cameraFile = null;
		} else if (requestCode == REQUEST_ALBUM && resultCode == RESULT_OK && data != null && data.getData() != null) {
			File copy = newFile();
			if (copy == null) return;
			try (InputStream in = getContentResolver().openInputStream(data.getData());
				 OutputStream out = new FileOutputStream(copy)) {
				byte[] buf = new byte[8192];
				int len;
				// Copies in 8 KB chunks until read returns -1 at the end of the stream.
				while ((len = in.read(buf)) > 0) {
					out.write(buf, 0, len);
				}
				// The path is added only after the whole copy succeeds; on any failure the partial
				// copy is deleted and a toast is shown.
				addedPath.add(copy.getAbsolutePath());
			} catch (Exception e) {
				e.printStackTrace();
				copy.delete();
				ToastAlone.show("读取照片失败");
			}
		}
		// The refresh runs after every result, including cancelled ones and unknown request codes.
		adapter.notifyDataSetChanged();
		showCount();
	}

	private void showCount() {
		tv_count.setText("已选择" + (addedPath.size() + takePics.size()) + "/" + maxNumber + "张");
	}

	class PhotoAdapter extends BaseAdapter {

		@Override
		public int getCount() {
			return addedPath.size() + takePics.size();
		}

		@Override
		public String getItem(int position) {
			// Each call builds a fresh allPaths list, so the order is always album picks first,
			// then camera shots.
			return allPaths().get(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			if (convertView == null) {
				convertView = LayoutInflater.from(mContext).inflate(R.layout.qygl_choose_photo_item, parent, false);
			}
			final String path = getItem(position);
			imageLoader.displayImage("file://" + path, (ImageView) convertView.findViewById(R.id.iv_photo));
			convertView.findViewById(R.id.tv_delete).setOnClickListener(v -> {
				// The path is removed from the album list if it is there, otherwise from the
				// camera list, and only the first equal entry goes.
				if (!addedPath.remove(path)) {
					takePics.remove(path);
				}
				notifyDataSetChanged();
				showCount();
			});
			return convertView;
		}
	}
}
