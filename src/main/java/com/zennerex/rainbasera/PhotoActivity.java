package com.zennerex.rainbasera;

import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.provider.MediaStore;
import android.util.Base64;
import android.view.Gravity;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import java.io.ByteArrayOutputStream;

/**
 * Last step of a report: a photo from the camera app and its caption, saved as "photo_rescue" and
 * "photo_caption" before FinishRescueActivity sends the report.
 */
public class PhotoActivity extends AppCompatActivity {

    static final int REQUEST_IMAGE_CAPTURE = 1;

    SharedPreferences sp;
    ImageView ivPhoto;
    EditText etCaption;
    TextView tvMessage;
    String photo;
    Intent intent;
    Toast toast;
    Class<?> nextScreen = FinishRescueActivity.class;
    Class<?> previousScreen = ReportDefaultActivity.class;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_photo);
        sp = PreferenceManager.getDefaultSharedPreferences(this);
        ivPhoto = (ImageView) findViewById(R.id.iv_photo);
        etCaption = (EditText) findViewById(R.id.et_caption);
        tvMessage = (TextView) findViewById(R.id.tv_info_message);

        toast = Toast.makeText(getApplicationContext(), "", Toast.LENGTH_LONG);
        toast.setGravity(Gravity.CENTER, 0, 0);
    }

    public void takePhoto(View view) {
        startActivityForResult(new Intent(MediaStore.ACTION_IMAGE_CAPTURE), REQUEST_IMAGE_CAPTURE);
    }

    /**
     * The camera app hands back a thumbnail in the "data" extra; it is shown and kept as Base64
     * JPEG text, the form in which the report carries it.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode != REQUEST_IMAGE_CAPTURE || resultCode != RESULT_OK || data == null)
            return;
        Bitmap bitmap = (Bitmap) data.getExtras().get("data");
        ivPhoto.setImageBitmap(bitmap);
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        bitmap.compress(Bitmap.CompressFormat.JPEG, 90, out);
        photo = Base64.encodeToString(out.toByteArray(), Base64.NO_WRAP);
    }

    /**
     * A photo taken on this screen is required, so that no photo of an earlier report is sent.
     */
    public void goNext(View view) {
        if (photo == null) {
            toast.setText("Please take a photo.");
            tvMessage.setText("Please take a photo.");
            toast.show();
            return;
        }
        SharedPreferences.Editor editor = sp.edit();
        editor.putString("photo_rescue", photo);
        editor.putString("photo_caption", etCaption.getText().toString().trim());
        editor.commit();

        open(nextScreen);
    }

    public void goBack(View view) {
        open(previousScreen);
    }

    private void open(Class<?> screen) {
        intent = new Intent(this, screen);
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        intent.addFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION);
        startActivity(intent);
        finish();
    }
}
