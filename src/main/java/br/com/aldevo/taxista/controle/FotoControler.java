/*
 * Starts the camera or the gallery to get a photo of a given kind, asking for runtime permissions
 * first when any are missing, and turns a loaded bitmap upright from its EXIF data. chamaCamera
 * and chamaGaleria record the photo kind and then either launch at once or request the
 * permissions. The permission result comes back through onRequestPermissionsResult, which checks
 * again and launches. Both launchers prefer a preinstalled app that handles the intent, and they
 * report failures with a toast and Crashlytics. Results return to the activity under TIRAR_FOTO or
 * FOTO_GALERIA, and the camera's output path is kept in pathPhoto.
 */
package br.com.aldevo.taxista.controle;

import android.Manifest;
import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.graphics.Bitmap;
import android.graphics.Matrix;
import android.net.Uri;
import android.os.Environment;
import android.provider.MediaStore;
import android.support.v4.content.FileProvider;
import android.widget.Toast;

import br.com.aldevo.taxista.R;
import br.com.aldevo.taxista.application.AldeVo;
import br.com.aldevo.taxista.util.LegacyPermissionsUtil;
import br.com.aldevo.taxista.util.Util;

import com.crashlytics.android.Crashlytics;
import com.drew.imaging.ImageMetadataReader;
import com.drew.imaging.ImageProcessingException;
import com.drew.metadata.exif.ExifIFD0Directory;
import com.drew.metadata.MetadataException;

import java.io.File;
import java.io.IOException;
import java.io.Serializable;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class FotoControler implements Serializable {

    /**
     * Request codes given to startActivityForResult, so the activity's result handling can tell a
     * gallery pick from a camera capture.
     */
    public static final int FOTO_GALERIA = 58220;
    static final int TIRAR_FOTO = 62021;

    /**
     * Fixed file at the root of external storage, passed as EXTRA_OUTPUT to the gallery intent;
     * every gallery call reuses the same name.
     */
    private File arquivoTemporario = new File(Environment.getExternalStorageDirectory(), "foto-temporaria_taxista.jpg");

    /**
     * Kind of photo last asked for, set before any permission request so it is still known when
     * the launch finally happens.
     */
    private TipoFoto tipoFoto;
    
    public enum TipoFoto {
        FOTO, DOCUMENTO, DOCUMENTO_VERSO, CNH, ALVARA, FOTO64
    }

    /**
     * Absolute path of the file created for the latest camera capture; null until createImageFile
     * has run.
     */
    String pathPhoto = null;

    /**
     * The codes must match those sent by chamaCamera (REQUEST_CAMERA) and chamaGaleria
     * (REQUEST_GALERIA). Permissions are checked again because the user may have denied some of
     * them, and nothing is launched in that case.
     */
    public void onRequestPermissionsResult(int codigo, Activity activity) {
        switch (codigo) {
            case LegacyPermissionsUtil.REQUEST_CAMERA:
                // Both permissions are required here, the same pair chamaCamera checks before
                // launching.
                if (LegacyPermissionsUtil.isPossuiPermissaoCamera(activity) && LegacyPermissionsUtil.isPossuiPermissaoArquivos(activity))
                    showCamera(activity);
                break;
            case LegacyPermissionsUtil.REQUEST_GALERIA:
                if (LegacyPermissionsUtil.isPossuiPermissaoArquivos(activity))
                    showGaleria(activity);
                break;
        }
    }

    public void chamaCamera(TipoFoto tipoFoto, Activity activity) {
        setTipoFoto(tipoFoto);
        boolean possuiPermissaoCamera = LegacyPermissionsUtil.isPossuiPermissaoCamera(activity);
        boolean possuiPermissaoArquivos = LegacyPermissionsUtil.isPossuiPermissaoArquivos(activity);
        if (possuiPermissaoCamera && possuiPermissaoArquivos) {
            showCamera(activity);
        } else {
            // Only the missing permissions are requested. For example, with camera granted and
            // storage denied the array holds just WRITE_EXTERNAL_STORAGE, and the grant is handled
            // later under REQUEST_CAMERA.
            ArrayList<String> permissoes = new ArrayList<>();
            if (!possuiPermissaoCamera)
                permissoes.add(Manifest.permission.CAMERA);
            if (!possuiPermissaoArquivos) {
                permissoes.add(Manifest.permission.WRITE_EXTERNAL_STORAGE);
            }
            LegacyPermissionsUtil.solicitaPermissoes(activity, LegacyPermissionsUtil.REQUEST_CAMERA, permissoes.toArray(new String[permissoes.size()]));
        }
    }

    public void chamaGaleria(TipoFoto tipoFoto, Activity activity) {
        setTipoFoto(tipoFoto);
        if (LegacyPermissionsUtil.isPossuiPermissaoArquivos(activity))
            showGaleria(activity);
        else
            LegacyPermissionsUtil.solicitaPermissoes(activity, LegacyPermissionsUtil.REQUEST_GALERIA, android.Manifest.permission.WRITE_EXTERNAL_STORAGE);
    }

    private void showCamera(Activity activity) {
        String packName = null;
        try {
            // Takes the first system-flagged app that can capture images; if none matches,
            // packName stays null and the intent is left open to any camera app.
            List<ResolveInfo> lri = AldeVo.getAppContext().getPackageManager().queryIntentActivities(new Intent(MediaStore.ACTION_IMAGE_CAPTURE), 0);
            for (ResolveInfo ri : lri) {
                ApplicationInfo ai = ri.activityInfo.applicationInfo;
                if ((ai.flags & ApplicationInfo.FLAG_SYSTEM) != 0) {
                    packName = ai.packageName;
                    break;
                }
            }

            Intent cameraIntent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
            if (!Util.isNullOrEmpty(packName))
                cameraIntent.setPackage(packName);

            // The output file exists before the camera starts, and createImageFile has already
            // stored its path in pathPhoto.
            File photoFile = createImageFile(activity);
            if (photoFile != null) {
                // The file is shared as a content URI through the app's FileProvider authority, so
                // each activity able to handle the intent is granted read and write access to it,
                // the setPackage target included.
                Uri photoURI = FileProvider.getUriForFile(activity, "br.com.aldevo.taxista.fileprovider", photoFile);
                List<ResolveInfo> resInfoList = activity.getPackageManager().queryIntentActivities(cameraIntent, PackageManager.MATCH_DEFAULT_ONLY);
                for (ResolveInfo resolveInfo : resInfoList) {
                    String packageName = resolveInfo.activityInfo.packageName;
                    activity.grantUriPermission(packageName, photoURI, Intent.FLAG_GRANT_WRITE_URI_PERMISSION | Intent.FLAG_GRANT_READ_URI_PERMISSION);
                }

                cameraIntent.putExtra(MediaStore.EXTRA_OUTPUT, photoURI);
                activity.startActivityForResult(cameraIntent, TIRAR_FOTO);
            }
        } catch (Exception ex) {
            // Any failure while resolving apps, creating the file or launching ends here: the user
            // sees a toast, the exception goes to Crashlytics, and no activity is started.
            Toast.makeText(AldeVo.getAppContext(), activity.getResources().getString(R.string.erro_abrir_camera), Toast.LENGTH_LONG).show();
            Crashlytics.getInstance().core.logException(ex);
        }
    }

    private File createImageFile(Activity activity) throws IOException {
        // createTempFile still inserts a generated part between prefix and suffix, so two captures
        // in the same second get distinct files named like JPEG_yyyyMMdd_HHmmss_ plus that part
        // plus .jpg.
        @SuppressLint("SimpleDateFormat") String timeStamp = new SimpleDateFormat("yyyyMMdd_HHmmss").format(new Date());
        String imageFileName = "JPEG_" + timeStamp + "_";
        // App-specific pictures directory on external storage.
        File storageDir = activity.getExternalFilesDir(Environment.DIRECTORY_PICTURES);
        File image = File.createTempFile(imageFileName, ".jpg", storageDir);
        pathPhoto = image.getAbsolutePath();
        return image;
    }

    private void showGaleria(Activity activity) {
        String packName = null;
        try {
            // Same preference for a system app as in showCamera, here for ACTION_PICK on the
            // external images collection.
            List<ResolveInfo> lri = activity.getPackageManager().queryIntentActivities(new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI), 0);
            for (ResolveInfo ri : lri) {
                ApplicationInfo ai = ri.activityInfo.applicationInfo;
                if ((ai.flags & ApplicationInfo.FLAG_SYSTEM) != 0) {
                    packName = ai.packageName;
                    break;
                }
            }

            Intent galleryIntent = new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
            if (packName != null && !packName.equals(""))
                galleryIntent.setPackage(packName);
            // The fixed temporary file is handed over as a plain file URI, unlike the content URI
            // used for the camera.
            galleryIntent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(arquivoTemporario));
            activity.startActivityForResult(galleryIntent, FOTO_GALERIA);
        } catch (Exception ex) {
            Toast.makeText(AldeVo.getAppContext(), AldeVo.getAppContext().getResources().getString(R.string.erro_abrir_galeria), Toast.LENGTH_LONG).show();
            Crashlytics.getInstance().core.logException(ex);
        }


    }

    /**
     * Returns the kind recorded by the last chamaCamera or chamaGaleria call.
     */
    public TipoFoto getTipoFoto() {
        return tipoFoto;
    }

    private void setTipoFoto(TipoFoto tipo) {
        this.tipoFoto = tipo;
    }

    /**
     * Função para mudar a orientação core da imagem.
     * O ajuste se dá pela tag EXIF de orientação (274) lida do arquivo.
     *
     * @param mCurrentPhotoPath caminho do arquivo da foto
     * @param bitmap imagem a ser ajustada
     * @return imagem ajustada, ou null se a orientação não puder ser lida
     */
    public static Bitmap changeOrientation(String mCurrentPhotoPath, Bitmap bitmap) {
        // Reads only the first IFD0 directory; without one, or without the orientation tag, the
        // code falls through and returns null rather than the input bitmap.
        try {
            ExifIFD0Directory directory = ImageMetadataReader.readMetadata(new File(mCurrentPhotoPath)).getFirstDirectoryOfType(ExifIFD0Directory.class);

            if (directory != null) {
                if (directory.containsTag(ExifIFD0Directory.TAG_ORIENTATION)) {
                    Integer orientation = directory.getInteger(ExifIFD0Directory.TAG_ORIENTATION);
                    if (orientation != null) {
                        int orientationRotation = orientation;
                        Matrix matrix = new Matrix();
                        // Each value maps to a rotation and, for the mirrored values, a horizontal
                        // flip applied after it; value 1 and anything outside 1 to 8 leave the
                        // identity matrix.
                        switch (orientationRotation) {
                            case 1:
                                break;  // top left
                            case 2:
                                matrix.postScale(-1, 1);
                                break;  // top right
                            case 3:
                                matrix.postRotate(180);
                                break;  // bottom right
                            case 4:
                                matrix.postRotate(180);
                                matrix.postScale(-1, 1);
                                break;  // bottom left
                            case 5:
                                matrix.postRotate(90);
                                matrix.postScale(-1, 1);
                                break;   // left top
                            case 6:
                                matrix.postRotate(90);
                                break;   // right top
                            case 7:
                                matrix.postRotate(270);
                                matrix.postScale(-1, 1);
                                break;   // right bottom
                            case 8:
                                matrix.postRotate(270);
                                break;   // left bottom
                            default:
                                break;  // Invalid orientation
                        }
                        // A new bitmap is built even for the identity matrix. For example, a
                        // 4000x3000 image tagged 6 is rotated 90 degrees and comes out 3000x4000;
                        // filtering is off, so pixels are not smoothed.
                        bitmap = Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), matrix, false);
                        return bitmap;
                    } else {
                        // The tag is present but not readable as an integer; both exceptions are
                        // caught below, so the caller still gets null.
                        Object object = directory.getObject(ExifIFD0Directory.TAG_ORIENTATION);
                        if (object == null)
                            throw new MetadataException("Tag '" + directory.getTagName(ExifIFD0Directory.TAG_ORIENTATION) + "' has not been set -- check using containsTag() first");
                        throw new MetadataException("Tag '274' cannot be converted to int.  It is of type '" + object.getClass() + "'.");
                    }
                }
            }
        } catch (IOException | ImageProcessingException | MetadataException ex) {
            // Errors are only printed, and the method then returns null.
            ex.printStackTrace();
        }
        return null;
    }
}
