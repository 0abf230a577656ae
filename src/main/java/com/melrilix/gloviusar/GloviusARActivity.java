/*
 * Runs an augmented-reality screen: the user picks a model file from a bottom-sheet grid, taps an
 * upward-facing horizontal plane to anchor it, then touches a placed model to scale, rotate, shift
 * or recolour it, or to show a bounding box with dimension labels; photos and video can be
 * captured too. Per-model state sits in maps keyed by node name, which is the file name, so placed
 * copies of one model share entries. The GloviusARClient methods, mostly updateUI with a string
 * key, drive the file list and the material editor; the editor keys expect a selected node and
 * "editordialog" before the colour, metallic, roughness, "editorok" or "editorcancel" keys.
 */
package com.melrilix.gloviusar;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.ActivityNotFoundException;
import android.content.ContentValues;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.res.Configuration;
import android.database.Cursor;
import android.graphics.PorterDuff;
import android.graphics.drawable.Drawable;
import android.media.CamcorderProfile;
import android.media.MediaActionSound;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.ParcelFileDescriptor;
import android.os.SystemClock;
import android.provider.MediaStore;
import android.provider.OpenableColumns;
import android.util.Log;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.Chronometer;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.melrilix.gloviusarcloud.AsyncAccountInfoTask;
import com.melrilix.gloviusarcloud.FileUploadTask;
import com.melrilix.gloviusarcloud.GetCloudFilesDataTask;
import com.melrilix.gloviusarlib.AnalyzeData;
import com.melrilix.gloviusarlib.AnalyzeDialog;
import com.melrilix.gloviusarlib.CustomModelItemsAdapter;
import com.melrilix.gloviusarlib.CustomSelectionVisualizer;
import com.melrilix.gloviusarlib.EditorDialog;
import com.melrilix.gloviusarlib.GloviusARClient;
import com.melrilix.gloviusarlib.GloviusARItemsInfo;
import com.melrilix.gloviusarlib.ImageCapture;
import com.melrilix.gloviusarlib.LoadAnalyzeDataTask;
import com.melrilix.gloviusarlib.MaterialData;
import com.melrilix.gloviusarlib.RegisterDeviceToNotificationHubTask;
import com.melrilix.gloviusarlib.ThumbnailHandler;
import com.melrilix.gloviusarlib.UserCredentials;
import com.melrilix.gloviusarlib.VideoRecorder;
import com.melrilix.gloviusarutils.EventTracker;
import com.melrilix.gloviusarutils.FileOperationUtil;
import com.melrilix.gloviusarutils.FoldersUtil;
import com.melrilix.gloviusarutils.InternetTasksUtils;
import com.melrilix.gloviusarutils.JsonOperationsUtils;
import com.melrilix.gloviusarutils.NotificationSettings;
import com.melrilix.gloviusarutils.ParseTypesUtils;
import com.melrilix.gloviusarutils.PathUtils;
import com.melrilix.gloviusarutils.PlayStoreUtils;
import com.melrilix.gloviusarutils.SampleFilesUtils;
import com.melrilix.gloviusarutils.ScreenSizeUtils;
import com.melrilix.gloviusarutils.SystemUtils;
import com.melrilix.gloviusarutils.UnitConvertor;
import com.google.android.gms.auth.api.signin.GoogleSignIn;
import com.google.android.gms.auth.api.signin.GoogleSignInClient;
import com.google.android.gms.auth.api.signin.GoogleSignInOptions;
import com.google.android.material.bottomsheet.BottomSheetBehavior;
import com.google.android.material.snackbar.Snackbar;
import com.google.ar.core.Anchor;
import com.google.ar.core.HitResult;
import com.google.ar.core.Plane;
import com.google.ar.sceneform.AnchorNode;
import com.google.ar.sceneform.HitTestResult;
import com.google.ar.sceneform.Node;
import com.google.ar.sceneform.collision.Box;
import com.google.ar.sceneform.math.Quaternion;
import com.google.ar.sceneform.math.Vector3;
import com.google.ar.sceneform.rendering.Color;
import com.google.ar.sceneform.rendering.Material;
import com.google.ar.sceneform.rendering.MaterialFactory;
import com.google.ar.sceneform.rendering.ModelRenderable;
import com.google.ar.sceneform.rendering.Renderable;
import com.google.ar.sceneform.rendering.ShapeFactory;
import com.google.ar.sceneform.rendering.ViewRenderable;
import com.microsoft.windowsazure.notifications.NotificationsManager;

import java.io.File;
import java.io.FileDescriptor;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.concurrent.CompletableFuture;
import java.util.concurrent.ExecutionException;

/**
 * Activity and GloviusARClient in one object; onCreate stores the instance in the static
 * gloviusARClient field, which getGloviusARClient hands out, so the field points at whichever
 * instance ran onCreate last.
 */
public class GloviusARActivity extends AppCompatActivity implements GloviusARClient{
    /**
     * Request code for the file picker started by updateUI("upload"); onActivityResult only acts
     * on this code.
     */
    private static final int FILE_SELECT_CODE = 0;
    private GloviusArFragment arFragment;
    /**
     * Model waiting to be placed; set by setSelectedModel and read on every plane tap, so one
     * selection can be placed any number of times. While it is null the tap listener shows a toast
     * instead of placing.
     */
    private Uri selectedObject;
    private ImageButton recordButton;
    private Chronometer timer;
    ImageView capture;
    private VideoRecorder videoRecorder;
    Button clearAll;
    private TextView fileNameView;
    String currentFileName;
    String storedAnalyzeFileName;
    private BottomSheetBehavior mBottomSheetBehavior;
    /**
     * Backing list for the file grid; the adapter is built on this same list object, and the
     * loaders clear and refill it in place, keeping an entry with an empty file name at index 0.
     */
    ArrayList<GloviusARItemsInfo> data;
    FileListAdapter fileListAdapter;
    RecyclerView recyclerView;
    ImageView rotateX;
    ImageView rotateY;
    ImageView rotateZ;
    LinearLayout scaleParentLayout;
    LinearLayout rotationParentLayout;
    LinearLayout seekBarParentLayout;
    private TextView scaleValue;
    SeekBar scalingBar;
    AnchorNode anchorNode;
    /**
     * Node touched most recently; set in the node touch listener and set back to null by a scene
     * touch, by Clear and by resetData. Most button handlers do nothing while it is null.
     */
    CustomNode activeNode;
    /**
     * True between setBoundingBoxData and resetBoundingBoxData; while set, the active node cannot
     * be dragged or rotated by gesture and the scale, rotation and Clear controls are hidden.
     */
    boolean isBoundingBoxVisible = false;
    ArrayList<CustomNode> nodes= new ArrayList<>();
    /**
     * Count of placements, handed to showModelMoveMessages before it is incremented, so the first
     * placement passes 0; Clear on one node lowers it by one and resetData sets it to 0.
     */
    int fileCount = 0;
    /**
     * One step counter shared by the X, Y and Z buttons, cycling 0, 90, 180, 270, 0. Each tap sets
     * the whole rotation to that angle about the tapped axis, so after two X taps (180) a Y tap
     * gives 270 degrees about Y alone.
     */
    int rotationDegree =0;
    /**
     * Working Y offset for the up and down buttons; reloaded from mapShiftValues, or set to 0,
     * whenever a node receives ACTION_DOWN.
     */
    float shiftInYDirection=0;
    /**
     * Submesh index the editor works on; set by updateUI("editordialog") and read by the colour,
     * metallic, roughness and OK keys.
     */
    int selectedMeshPosition =0;
    ImageView upMovement;
    ImageView downMovement;
    /**
     * Node selected on the previous ACTION_DOWN; its saved materials are put back, removing the
     * green highlight, when any node is touched next.
     */
    CustomNode lastActiveNode;

    /**
     * Analysis result delivered through updateUI("analyzedata"); while it is null the bounding-box
     * and analyze menu items are hidden and the dimension labels get no text.
     */
    private AnalyzeData analyzeData;
    GoogleSignInClient mGoogleSignInClient;
    int screenHeight;

    /**
     * Working editor values: editordialog seeds them from the chosen submesh's stored values,
     * editorcustomcolor, editormetallic and editorroughness overwrite them, and editorok saves
     * them.
     */
    int blueValue;
    int redValue;
    int greenValue;
    float metallicValue;
    float roughnessValue;
    /**
     * All maps below are keyed by getNodeName(), which addNodeToScene sets to the file name, so a
     * second placement of the same model overwrites the first one's entries. The RGB list holds
     * one int[3] per submesh and the properties list one float[2] of metallic then roughness.
     */
    HashMap<String,ArrayList<int[]>> mapappliedRGBValues= new HashMap<>(); // stores the applied rgb values to the model
    HashMap<String,ArrayList<float[]>> mapappliedPropertiesValues= new HashMap<>(); // stores the applied metallic and roughness values to the model
    HashMap<String,ArrayList<Material>> mapOriginalMaterial= new HashMap<>(); // store the original material of model
    /**
     * Also the loop bound of applyMaterialToModel, so addNodeToScene must set it before calling
     * that method.
     */
    int lastNodeMeshCount =0; // store the mesh count of last active node
    int activeNodeMeshCount=0; // store the mesh count of active node
    HashMap<String,ArrayList<Material>> mapLastSessionAppliedMaterial= new HashMap<>(); // store the material currently applied to the model
    /**
     * Values are seek bar progress from 0 to 100, not scale factors; setScalingValues turns them
     * back into a scale.
     */
    HashMap<String,Integer> mapScalingValues= new HashMap<>(); // stores scaling seekbar progress with respect to node name
    HashMap<String,Quaternion> mapOriginalRotationalValues= new HashMap<>(); // stores original rotational values of object
    HashMap<String,Vector3> mapOriginalLocalPositionValues= new HashMap<>(); // stores original local position of object
    HashMap<String,Float> mapShiftValues= new HashMap<>(); // stores the shifted values of object
    HashMap<String,MaterialData> mapMaterialData= new HashMap<>(); // stores materials of object
    ArrayList<Node> bbNodeList= new ArrayList<>(); // stores bounding box co-ordinate node
    HashMap<String,ArrayList<Node>> mapBBNodeList= new HashMap<>(); // stores bounding box node with respect to node name
    HashMap<String,ArrayList<Node>> map2DViewListLayout= new HashMap<>();// stores 2D view node with respect to node name
    /**
     * Local scale of the model right after unit conversion at placement; the slider maps progress
     * 50 to this size, and the bounding-box action restores it before drawing.
     */
    HashMap<String,Vector3> mapModelOriginalSize= new HashMap<>();// stores the original size of model
    HashMap<String,String> mapModelFileUnit= new HashMap<>(); //stores the unit of model
    HashMap<String,String> mapStoredAnalyzeFileName= new HashMap<>(); //stores the analyze file name of model
    /**
     * Last label renderable built by create2DText; each of the three labels overwrites it.
     */
    ViewRenderable dimensionViewRenderable;
    LinearLayout dimensionLayout;
    private TextView length;
    private TextView width;
    private TextView depth;
    private static GloviusARClient gloviusARClient;
    /**
     * Unit code of the selected file; a null unit skips the scale conversion in addNodeToScene,
     * and then no original size is recorded for that model.
     */
    String fileUnit;
    private Toolbar toolbar;

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Only the file list survives recreation; placed nodes, the selection and all per-model
        // maps are not saved.
        outState.putParcelableArrayList("data",data);
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Set-up order matters: data must exist before initializeRecyclerView binds it, and
        // initializeUIElements and setupBottomSheet must run before initializeRecyclerView, whose
        // offline branch writes to fileNameView and expands mBottomSheetBehavior.
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_gloviusar);

        toolbar = findViewById(R.id.app_bar);
        toolbar.setTitleTextColor(android.graphics.Color.WHITE);
        setSupportActionBar(toolbar);

        // Hides the status bar for the whole window.
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        // data list for adapter
        data=new ArrayList<GloviusARItemsInfo>();
        // layout for ar functionality
        arFragment = (GloviusArFragment) getSupportFragmentManager().findFragmentById(R.id.sceneform_fragment);
        // Swaps the selection visualizer of the fragment's transformation system, which every
        // placed CustomNode is built with.
        if( arFragment!= null) {
            arFragment.getTransformationSystem().setSelectionVisualizer(new CustomSelectionVisualizer());
        }
        // restore the data list for adapter
        if(savedInstanceState!= null){
            // The restored list replaces the empty one; with a non-null bundle
            // initializeRecyclerView skips loading, so the grid shows exactly what was saved.
            data=savedInstanceState.getParcelableArrayList("data");
        }
        gloviusARClient=this;
        screenHeight = ScreenSizeUtils.getScreenDimensions("height",getActivity());
        // Runs before the UI is built because it creates mGoogleSignInClient, which the "Logout"
        // key of updateUI uses.
        checkAllRequiredData();
        initializeUIElements();
        setupBottomSheet();
        initializeRecyclerView(savedInstanceState);
        // Registration of both listeners is wrapped so a failure such as a missing fragment is
        // logged instead of ending onCreate.
        try {
            // code to placing object on the plane
            arFragment.setOnTapArPlaneListener((HitResult hitResult, Plane plane, MotionEvent motionEvent) -> {
                // Only planes of type HORIZONTAL_UPWARD_FACING take models; taps on vertical or
                // downward-facing planes are ignored silently.
                if (plane.getType() != Plane.Type.HORIZONTAL_UPWARD_FACING) {
                    return;
                }
                if (selectedObject == null) {
                    Toast.makeText(arFragment.getContext(), getString(R.string.plsselectmodel), Toast.LENGTH_SHORT).show();
                    return;
                }
                // The anchor is created at the hit pose before the asynchronous model build, so
                // the model appears where the user tapped even if it loads later.
                Anchor anchor = hitResult.createAnchor();
                placeObject(arFragment, anchor, selectedObject, currentFileName, fileUnit, storedAnalyzeFileName);
            });
            // touch listener when nothing is selected
            arFragment.getArSceneView().getScene().setOnTouchListener((HitTestResult hitTestResult, MotionEvent ev) -> {
                // Puts back the saved materials of the selected node first, so its green highlight
                // does not remain once the selection is dropped.
                applyLastSessionMaterial(activeNode);
                // The box is cleared and controls re-enabled while activeNode still refers to the
                // node, because resetBoundingBoxData acts on activeNode; nulling it first would
                // leave its gestures disabled.
                if (isBoundingBoxVisible) {
                    clearBoundingBox(activeNode);
                    resetBoundingBoxData();
                }
                activeNode = null;
                lastActiveNode = null;
                // Rebuilds the menu so items that depend on the selection and box state are
                // refreshed.
                invalidateOptionsMenu();
                return false;
            });
        }
        catch (Exception e){
            Log.d("exception",e.getMessage());
        }
    }

    /**
     * Restores every submesh from the saved list, using makeCopy so later in-place edits of the
     * live material, such as highlighting, never change the saved copy. A null node or a name
     * without saved materials leaves the model as it is; the saved list needs at least
     * getSubmeshCount entries.
     */
    private void applyLastSessionMaterial(CustomNode activeNode) {
        if(activeNode!= null){
            if(mapLastSessionAppliedMaterial.containsKey(activeNode.getNodeName())) {
                ArrayList<Material> materialList = mapLastSessionAppliedMaterial.get(activeNode.getNodeName());

                int mesCount = activeNode.getRenderable().getSubmeshCount();
                for (int j = 0; j < mesCount; j++) {
                    activeNode.getRenderable().setMaterial(j, materialList.get(j).makeCopy());
                }
            }
        }

    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        // Android calls this instead of recreating the activity only for changes the activity
        // handles itself; it re-lays the controls for the new orientation.
        super.onConfigurationChanged(newConfig);

        // In landscape the scale and rotation panels are always hidden; in portrait they are shown
        // unless box mode is on. setBoundingBoxData runs again in box mode so the panels and Clear
        // stay hidden and gestures stay disabled.
        if (newConfig.orientation == Configuration.ORIENTATION_LANDSCAPE) {
            if(isBoundingBoxVisible) {
                setBoundingBoxData();

            }
            invalidateOptionsMenu();
            scaleParentLayout.setVisibility(View.INVISIBLE);
            rotationParentLayout.setVisibility(View.INVISIBLE);

            // The recorder is told the new orientation so the next recording is set up for it.
            videoRecorder.setVideoQuality(CamcorderProfile.QUALITY_2160P,Configuration.ORIENTATION_LANDSCAPE);
        }

        if (newConfig.orientation == Configuration.ORIENTATION_PORTRAIT) {
            if(isBoundingBoxVisible) {
                setBoundingBoxData();

            }else{
                scaleParentLayout.setVisibility(View.VISIBLE);
                rotationParentLayout.setVisibility(View.VISIBLE);
            }
            invalidateOptionsMenu();
            videoRecorder.setVideoQuality(CamcorderProfile.QUALITY_2160P,Configuration.ORIENTATION_PORTRAIT);
        }
    }

    /**
     * Wires every control on the screen; it uses arFragment for the recorder, so onCreate must
     * have looked up the fragment first.
     */
    private void initializeUIElements(){
        fileNameView=findViewById(R.id.file_name);
        // On first creation currentFileName is still null, so the name view keeps its layout text
        // until a file is loaded.
        if(currentFileName!= null && !currentFileName.isEmpty()) {
            fileNameView.setText(currentFileName);
        }
        clearAll =findViewById(R.id.clear_all);
        // Clear has four cases: nothing placed does nothing; exactly one node resets everything;
        // several nodes with none selected asks for confirmation first; otherwise only the
        // selected node is removed.
        clearAll.setOnClickListener(v -> {
            if(nodes== null || nodes.isEmpty()){
            }
            else if(nodes.size()==1) {

                resetData();
            }
             else if (nodes.size() > 1 && activeNode==null) {
                AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
                builder.setMessage(getString(R.string.clearallmodels));
                builder.setPositiveButton("Ok", (dialog, which) -> {
                    resetData();
                });
                builder.setNegativeButton("Cancel", (dialog, which) -> {
                    // User cancelled the dialog
                });
                AlertDialog dialog = builder.create();
                dialog.show();

            }
            else{
                // Counts placed nodes whose name equals the active node's, itself included; with
                // two copies of one model the count is 2, so the shared maps below are kept for
                // the copy that stays.
                int sameModelCount = 0;
                for(int i=0;i<nodes.size();i++){
                    CustomNode node=nodes.get(i);
                       if(activeNode.getNodeName().equals(node.getNodeName())){
                           sameModelCount++;
                       }
                    // Removal detaches the ARCore anchor and unhooks both the anchor node and the
                    // node from the scene graph, then clears any bounding box drawn for it.
                    if(node!=null && activeNode==node)
                    {
                        // Its anchor node leaves the scene too, and the anchor is no longer tracked.
                        ((AnchorNode) node.getParent()).getAnchor().detach();
                        node.getParent().setParent(null);
                        node.setParent(null);
                        node.select();
                        nodes.remove(i--); // step back so the node that moves into slot i is still counted
                        clearBoundingBox(node);
                        resetBoundingBoxData();
                    }
                }

                // drop the stored data only when no other placed node uses the same model
                if(sameModelCount<=1) {
                    // Drops every per-name entry for the model, including its saved materials and
                    // analyze file name, and forgets the loaded analysis, so the analyze and box
                    // items disappear after the next menu rebuild.
                    mapLastSessionAppliedMaterial.remove(activeNode.getNodeName());
                    mapappliedPropertiesValues.remove(activeNode.getNodeName());
                    mapappliedRGBValues.remove(activeNode.getNodeName());
                    mapOriginalMaterial.remove(activeNode.getNodeName());
                    mapScalingValues.remove(activeNode.getNodeName());
                    mapShiftValues.remove(activeNode.getNodeName());
                    mapStoredAnalyzeFileName.remove(activeNode.getNodeName());
                    mapModelFileUnit.remove(activeNode.getNodeName());
                    mapMaterialData.remove(activeNode.getNodeName());
                    mapOriginalRotationalValues.remove(activeNode.getNodeName());
                    mapOriginalLocalPositionValues.remove(activeNode.getNodeName());
                    mapModelFileUnit.remove(activeNode.getNodeName());
                    mapStoredAnalyzeFileName.remove(activeNode.getNodeName());
                    analyzeData=null;
                }
                // After removing the selected node, the slider goes back to 50 with the label 5.0
                // and the shared rotation counter to 0, ready for the next selection.
                fileCount--;
                scalingBar.setProgress(50);
                rotationDegree=0;
                // 5.0 is the label the slider text formula gives at progress 50: 50/100 × 2x × 10
                // / (2x) = 5 for any original size x.
                scaleValue.setText(String.valueOf((5.0)));

                activeNode=null;
            }
            EventTracker.SendAction("ClearTapped","Tapped");
        });
        timer = findViewById(R.id.timer);

        // function on click listener to take photo
        capture=findViewById(R.id.capture);
        capture.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Each tap builds a fresh ImageCapture on the fragment and plays the platform
                // shutter sound along with the capture.
                ImageCapture imageCapture=new ImageCapture(arFragment);
                imageCapture.takePhoto();
                new MediaActionSound().play(MediaActionSound.SHUTTER_CLICK);
                EventTracker.SendAction("SnapshotClicked","Clicked");
            }
        });

        rotationParentLayout =findViewById(R.id.rotation_parent_layout);
        // function on click listener to rotate along x axis
        rotateX=findViewById(R.id.rotateX);
        // Steps the shared counter and applies it about the X axis; the rotation controller is
        // given the same degree value so its own state matches the node's new rotation.
        rotateX.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

              if(activeNode!=null) {
                  switch (rotationDegree){
                      case 0:{
                          rotationDegree=90;
                          activeNode.getRotationController().setRotationDegree(rotationDegree);
                          // setLocalRotation replaces the node's whole rotation, so earlier turns
                          // about another axis or by gesture are discarded, not added to.
                          activeNode.setLocalRotation(Quaternion.axisAngle(new Vector3(1f, 0f,0f), rotationDegree));}
                      break;

                      case 90:{
                          rotationDegree=180;
                          activeNode.getRotationController().setRotationDegree(rotationDegree);
                          activeNode.setLocalRotation(Quaternion.axisAngle(new Vector3(1f, 0f,0f), rotationDegree));
                      }
                      break;
                      case 180:{
                          rotationDegree=270;
                          activeNode.getRotationController().setRotationDegree(rotationDegree);
                          activeNode.setLocalRotation(Quaternion.axisAngle(new Vector3(1f, 0f,0f), rotationDegree));
                      }
                      break;
                      case 270:{
                          rotationDegree=0;
                          activeNode.getRotationController().setRotationDegree(rotationDegree);
                          activeNode.setLocalRotation(Quaternion.axisAngle(new Vector3(1f, 0f,0f), rotationDegree));
                      }
                      break;
                  }
                  EventTracker.SendAction("RotateXTapped","Tapped");
              }
            }
        });
        // function on click listener to rotate along y axis
        rotateY=findViewById(R.id.rotateY);
        // Same 0, 90, 180, 270 cycle as the X button but about Y, continuing from the counter
        // value the other buttons left.
        rotateY.setOnClickListener(v -> {

            if(activeNode!=null) {
                switch (rotationDegree){
                    case 0:{
                        rotationDegree=90;
                        activeNode.getRotationController().setRotationDegree(rotationDegree);
                        activeNode.setLocalRotation(Quaternion.axisAngle(new Vector3(0f, 1f,0f), rotationDegree));}
                    break;

                    case 90:{
                        rotationDegree=180;
                        activeNode.getRotationController().setRotationDegree(rotationDegree);
                        activeNode.setLocalRotation(Quaternion.axisAngle(new Vector3(0f, 1f,0f), rotationDegree));
                    }
                    break;
                    case 180:{
                        rotationDegree=270;

                        activeNode.getRotationController().setRotationDegree(rotationDegree);
                        activeNode.setLocalRotation(Quaternion.axisAngle(new Vector3(0f, 1f,0f), rotationDegree));
                    }
                    break;
                    case 270:{
                        rotationDegree=0;
                        activeNode.getRotationController().setRotationDegree(rotationDegree);
                        activeNode.setLocalRotation(Quaternion.axisAngle(new Vector3(0f, 1f,0f), rotationDegree));
                    }
                    break;
                }
                EventTracker.SendAction("RotateYTapped","Tapped");
            }
        });
        // function on click listener to rotate along z axis
        rotateZ=findViewById(R.id.rotateZ);
        // Same cycle about Z, again sharing the one counter with the X and Y buttons.
        rotateZ.setOnClickListener(v -> {

            if(activeNode!=null) {
                switch (rotationDegree){
                    case 0:{
                        rotationDegree=90;
                        activeNode.getRotationController().setRotationDegree(rotationDegree);
                        activeNode.setLocalRotation(Quaternion.axisAngle(new Vector3(0f, 0f,1f), rotationDegree));}
                    break;

                    case 90:{
                        rotationDegree=180;
                        activeNode.getRotationController().setRotationDegree(rotationDegree);
                        activeNode.setLocalRotation(Quaternion.axisAngle(new Vector3(0f, 0f,1f), rotationDegree));
                    }
                    break;
                    case 180:{
                        rotationDegree=270;
                        activeNode.getRotationController().setRotationDegree(rotationDegree);
                        activeNode.setLocalRotation(Quaternion.axisAngle(new Vector3(0f, 0f,1f), rotationDegree));
                    }
                    break;
                    case 270:{
                        rotationDegree=0;
                        activeNode.getRotationController().setRotationDegree(rotationDegree);
                        activeNode.setLocalRotation(Quaternion.axisAngle(new Vector3(0f, 0f,1f), rotationDegree));
                    }
                    break;
                }
                EventTracker.SendAction("RotateZTapped","Tapped");
            }
        });

        scaleParentLayout =findViewById(R.id.scale_parent_layout);
        seekBarParentLayout= findViewById(R.id.seekbar_layout);
        scaleValue=findViewById(R.id.scale_value);
        scalingBar=findViewById(R.id.scaling);
        // In portrait the slider is sized to 30 percent of the screen height, for example 600 px
        // on a 2000 px screen, and offset by the seek_bar margins.
        if(getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT) {
            float height = ScreenSizeUtils.getScreenDimensions("height",getActivity()) * 0.3f;
            float marginLeft = getResources().getDimension(R.dimen.seek_bar_marginleft);
            float marginTop = getResources().getDimension(R.dimen.seek_bar_margintop);
            LinearLayout.LayoutParams param = new LinearLayout.LayoutParams(
                    LinearLayout.LayoutParams.WRAP_CONTENT,
                    (int)height);

            LinearLayout.LayoutParams margins = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT,
                    (int)height);
            margins.setMargins((int)marginLeft, (int)marginTop, 0, 0);

            // Padding values are raw pixels, not density-scaled.
            seekBarParentLayout.setPadding(10,5,10,5);
            seekBarParentLayout.setLayoutParams(margins);
            scalingBar.setLayoutParams(param);
        }
        scalingBar.setProgress(50);
        // Returning true consumes the touch, so the slider cannot be dragged while no node is
        // selected; setProgress from code still triggers onProgressChanged, which is why that
        // method also checks activeNode.
        scalingBar.setOnTouchListener((view, motionEvent) -> {
            boolean disableTouch;
            if (activeNode == null) {
                disableTouch = true;
            }else{
                disableTouch = false;
            }
            return disableTouch;
        });
        scalingBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {

            public void onProgressChanged(SeekBar seekBar, int progressValue, boolean fromUser) {
                if(activeNode!=null) {

                    // Turns progress into a uniform scale from the model's original X size: with
                    // an original size of 0.4 and progress 75 the scale is 75/100 × 0.8 = 0.6 and
                    // the label reads 0.6 × 10 / 0.8 = 7.5, that is progress divided by 10.
                    float scalingValue=getScalingValueForScalingBar(activeNode,progressValue);
                    Vector3 v3= new Vector3(scalingValue,scalingValue,scalingValue);
                    activeNode.setLocalScale(v3);
                    scaleValue.setText(String.valueOf(getScalingValueForScalingBarText(scalingValue)));
                    // The progress is saved under the model name so selecting the model later puts
                    // the slider and scale back.
                    mapScalingValues.put(activeNode.getNodeName(),seekBar.getProgress());

                }
            }

            public void onStartTrackingTouch(SeekBar seekBar) {
            }

            public void onStopTrackingTouch(SeekBar seekBar) {

            }
        });
        upMovement=findViewById(R.id.upmovement);
        // Moves the selected node up by 0.1 in its local Y, starting from the model's saved offset
        // when one exists, for example 0.2 becomes 0.3; X and Z are kept and the new offset is
        // saved per model name.
        upMovement.setOnClickListener(v -> {
            if(activeNode!=null) {
                if (mapShiftValues.containsKey(activeNode.getNodeName())) {
                    shiftInYDirection = mapShiftValues.get(activeNode.getNodeName());
                }
                shiftInYDirection += 0.1f;
                activeNode.setLocalPosition(new Vector3(activeNode.getLocalPosition().x, shiftInYDirection, activeNode.getLocalPosition().z));
                mapShiftValues.put(activeNode.getNodeName(), shiftInYDirection);
            }
        });
        downMovement=findViewById(R.id.downmovement);
        // Mirror of the up button: subtracts 0.1 from the saved or current offset and stores the
        // result under the model name.
        downMovement.setOnClickListener(v -> {
            if(activeNode!=null) {
                if (mapShiftValues.containsKey(activeNode.getNodeName())) {
                    shiftInYDirection = mapShiftValues.get(activeNode.getNodeName());
                }
                shiftInYDirection -= 0.1f;
                activeNode.setLocalPosition(new Vector3(activeNode.getLocalPosition().x, shiftInYDirection, activeNode.getLocalPosition().z));
                mapShiftValues.put(activeNode.getNodeName(), shiftInYDirection);
            }
        });

        dimensionLayout =findViewById(R.id.dimensionLayout);
        length=findViewById(R.id.length);
        width=findViewById(R.id.width);
        depth=findViewById(R.id.depth);

        //function on click listener to record video
        videoRecorder = new VideoRecorder();
        // The recorder gets its quality and orientation, and the scene view it records, before the
        // record button is enabled.
        int orientation = getResources().getConfiguration().orientation;
        videoRecorder.setVideoQuality(CamcorderProfile.QUALITY_2160P,orientation);
        videoRecorder.setSceneView(arFragment.getArSceneView());
        recordButton = findViewById(R.id.record);
        recordButton.setOnClickListener(this::toggleRecording);
        recordButton.setEnabled(true);
        recordButton.setImageResource(R.drawable.ic_videocam);
    }

    /**
     * Inverse of getScalingValueForScalingBar, scale × 10 / (2 × original X), which equals
     * progress / 10; it needs an original-size entry for the active node.
     */
    private float getScalingValueForScalingBarText(float scalingValue) {
        return scalingValue*10/(2*mapModelOriginalSize.get(activeNode.getNodeName()).x);
    }

    /**
     * Maps progress 0 to 100 linearly onto 0 to twice the model's original X size, so 50 keeps the
     * original size; only X is read, and the same factor is used on all axes.
     */
    private float getScalingValueForScalingBar(CustomNode node,int sliderValue){
        return sliderValue / 100f * (2*mapModelOriginalSize.get(node.getNodeName()).x);
    }

    /**
     * Removes every placed node from the scene and empties all per-model state, the counters and
     * the selection.
     */
    private void resetData() {
        for(int i=0;i<nodes.size();i++){
            CustomNode node=nodes.get(i);
            if(node!=null)
            {
                ((AnchorNode) node.getParent()).getAnchor().detach();
                node.getParent().setParent(null);
                node.setParent(null);
                node.select();
            }
        }
        // Both bounding-box calls act on activeNode, so they must run before activeNode is set to
        // null below; with no node selected the no-argument clearBoundingBox does nothing.
        clearBoundingBox();
        resetBoundingBoxData();
        fileCount=0;
        fileNameView.setText("");
        nodes.clear();

        scalingBar.setProgress(50);
        scaleValue.setText(String.valueOf((5.0)));
        rotationDegree=0;
        mapScalingValues.clear();
        mapShiftValues.clear();
        mapLastSessionAppliedMaterial.clear();
        mapappliedPropertiesValues.clear();
        mapappliedRGBValues.clear();
        mapOriginalMaterial.clear();
        mapMaterialData.clear();
        mapOriginalRotationalValues.clear();
        mapOriginalLocalPositionValues.clear();
        mapModelFileUnit.clear();
        mapStoredAnalyzeFileName.clear();
        analyzeData=null;
        activeNode=null;
        lastActiveNode=null;

    }

    //checking availability of required data
    private void checkAllRequiredData(){
        // handle notifications
        NotificationsManager.handleNotifications(this, NotificationSettings.SenderId,
                AzureHubNotificationReceiver.class);
        // A token is requested only when Play services are available and no token is stored yet.
        if (PlayStoreUtils.checkPlayServices(this)) {
            if (PlayStoreUtils.getTokenId(getApplicationContext()).isEmpty()) {
                PlayStoreUtils.getTokenIdFromCloud();
            }
        }
        // Register on Notification Hub
        if (getCredential().isLoggedIn()) {
            // Registration with the notification hub runs only for a logged-in user with no stored
            // registration id.
            if (PlayStoreUtils.getRegistrationId(getApplicationContext()).isEmpty())
                new RegisterDeviceToNotificationHubTask().execute(getCredential().getEmail());
        }
        // Google client initialization
        mGoogleSignInClient = GoogleSignIn.getClient(this,
                new GoogleSignInOptions.Builder(GoogleSignInOptions.DEFAULT_SIGN_IN)
                        .requestIdToken(getString(R.string.releasewebclientid))
                        .requestEmail()
                        .build());
        // loading sample files
        SampleFilesUtils.loadSampleFiles();
    }
    // setup for bottom sheet
    private void setupBottomSheet() {
        // The sheet is half the screen height tall with a peek of one sixth, for example 900 px
        // and 300 px on a 1800 px screen, and can be hidden fully.
        View bottomSheet= findViewById(R.id.bottom_sheet);
        int height = ScreenSizeUtils.getScreenDimensions("height",getActivity());
        CoordinatorLayout.LayoutParams params = (CoordinatorLayout.LayoutParams) bottomSheet.getLayoutParams();
        params.height = height/2;
        mBottomSheetBehavior = BottomSheetBehavior.from(bottomSheet);
        mBottomSheetBehavior.setHideable(true);
        int peekHeight= height/6;
        mBottomSheetBehavior.setPeekHeight(peekHeight);
    }
    // setup for recyclerview
    private void initializeRecyclerView(Bundle savedInstanceState){
        // The adapter receives the same list object that the loaders later clear and refill before
        // calling updateData.
        fileListAdapter = new FileListAdapter(data, this);
        recyclerView=findViewById(R.id.gridview);
        recyclerView.setAdapter(fileListAdapter);
        recyclerView.setLayoutManager(new GridLayoutManager(getActivity(), 4));
        // Only a fresh start loads files: online and logged in starts the account task; otherwise
        // local and sample files are listed at once and the sheet is expanded.
        if(savedInstanceState==null) {
            if (getCredential().isLoggedIn() && InternetTasksUtils.isNetworkAvailable(getActivity())) {
                new AsyncAccountInfoTask().execute(getCredential().getEmail(), getCredential().getId());
            } else {
                loadLocalData();
                fileNameView.setText(R.string.movephone);
                SystemUtils.showSelectFileMessage(getActivity(),fileNameView);
                SystemUtils.expandBottomSheet(mBottomSheetBehavior);
            }
        }
    }
    //setup local data
    private void loadLocalData(){
        // Rebuilds the list as the empty-name entry, then local files, then sample files;
        // loadLocalFiles takes a list of size 1 to mean only that entry is present.
        data.clear();
        GloviusARItemsInfo infoModel = new GloviusARItemsInfo();
        infoModel.setFileName("");
        data.add(infoModel);
        loadLocalFiles(data);
        loadSampleFiles(data);
        fileListAdapter.updateData(data);
        fileListAdapter.notifyDataSetChanged();
    }
    //function to get all locally stored files
    private void loadLocalFiles(ArrayList<GloviusARItemsInfo> listdata) {
        // Lists the local files folder; only names containing ".sfb" become entries.
        String path = FoldersUtil.getFilesFolder().toString();
        File directory = new File(path);
        File[] files = directory.listFiles();
        FoldersUtil.sortFileList(files);
        if (files != null) {

            // With only the empty-name entry present, every model file is appended; otherwise each
            // file is merged into the entries already in the list.
            if (listdata.size() == 1) {
                for (int i = 0; i < files.length; i++) {
                    if (files[i].getName().contains(".sfb")) {
                        GloviusARItemsInfo infoModel = new GloviusARItemsInfo();
                        infoModel.setType(GloviusARItemsInfo.GloviusFileType.Local);
                        // Names longer than 38 characters carry the unit in characters 36 and 37
                        // and the display name from 38 on; for a 45-character name ending
                        // "mmGear.sfb" the unit is "mm" and the name "Gear". Shorter names default
                        // to "cm". The stored name is the whole name without ".sfb".
                        if (files[i].getName().length() > 38) {
                            String tempFileName= files[i].getName().substring(38,files[i].getName().length());
                            String fileUnitValue= files[i].getName().substring(36,38);
                            infoModel.setFileName(tempFileName.replace(".sfb",""));
                            infoModel.setStoredFileName(files[i].getName().replace(".sfb", ""));
                            infoModel.setFileUnit(fileUnitValue);
                        } else {
                            infoModel.setFileName(files[i].getName().replace(".sfb",""));
                            infoModel.setStoredFileName(files[i].getName().replace(".sfb", ""));
                            infoModel.setFileUnit("cm");
                        }
                        listdata.add(infoModel);
                    }
                }
            } else {
                // Merge pass: a file whose name equals an entry's stored name plus ".sfb" replaces
                // that entry with a Local one; a file matching no entry is appended. For [empty,
                // cloud "abc"], "abc.sfb" replaces index 1 and "xyz.sfb" is added after index 1 is
                // checked.
                for (int i = 0; i < files.length; i++) {
                    if (files[i].getName().contains(".sfb")) {
                        for (int j = 0; j < listdata.size(); j++) {
                            if (files[i].getName().equals(listdata.get(j).getStoredFileName()+".sfb")) {
                                GloviusARItemsInfo infoModel = new GloviusARItemsInfo();
                                infoModel.setType(GloviusARItemsInfo.GloviusFileType.Local);
                                if (files[i].getName().length() > 38) {
                                    infoModel.setFileName(files[i].getName().substring(38, files[i].getName().length()).replace(".sfb", ""));
                                    infoModel.setStoredFileName(files[i].getName().replace(".sfb", ""));
                                    infoModel.setFileUnit(files[i].getName().substring(36, 38));
                                } else {
                                    infoModel.setFileName(files[i].getName().replace(".sfb", ""));
                                    infoModel.setStoredFileName(files[i].getName().replace(".sfb", ""));
                                    infoModel.setFileUnit("cm");
                                }
                                listdata.set(j, infoModel);
                                break;
                            } else {
                                // The append happens only when the last index also failed to
                                // match; the break is needed because the list has just grown, and
                                // the next pass would compare the file with the entry it created.
                                if (j == listdata.size() - 1) {
                                    GloviusARItemsInfo infoModel = new GloviusARItemsInfo();
                                    infoModel.setType(GloviusARItemsInfo.GloviusFileType.Local);
                                    if (files[i].getName().length() > 38) {
                                        infoModel.setFileName(files[i].getName().substring(38, files[i].getName().length()).replace(".sfb", ""));
                                        infoModel.setStoredFileName(files[i].getName().replace(".sfb", ""));
                                        infoModel.setFileUnit(files[i].getName().substring(36, 38));
                                    } else {
                                        infoModel.setFileName(files[i].getName().replace(".sfb", ""));
                                        infoModel.setStoredFileName(files[i].getName().replace(".sfb", ""));
                                        infoModel.setFileUnit("cm");
                                    }
                                    listdata.add(infoModel);
                                    break;
                                }
                            }
                        }
                    }
                }
            }

        }

    }
    // function for video record
    private void toggleRecording(View unusedView) {
        // Without the write permission, recording is not toggled: a toast explains why and the
        // app's permission settings open.
        if (!arFragment.hasWritePermission()) {
            Toast.makeText(this, "Video recording requires the WRITE_EXTERNAL_STORAGE permission",
                    Toast.LENGTH_LONG)
                    .show();
            arFragment.launchPermissionSettings();
            return;
        }

        // onToggleRecord returns the new state, so true means recording has just started.
        boolean recording = videoRecorder.onToggleRecord();
        if (recording) {
            // Plane visualisation is hidden while recording and shown again when it stops; the
            // file name view gives way to the timer.
            arFragment.hidePlane();
            // for hiding the textview when video recording is running
            fileNameView.setVisibility(View.GONE);
            timer.setVisibility(View.VISIBLE);
            // Setting the base to the current elapsed time makes the chronometer count from zero.
            timer.setBase(SystemClock.elapsedRealtime());
            // code for starting timer
            timer.start();
            recordButton.setImageResource(R.drawable.ic_videocam_stop);
        }
        else {
            arFragment.showPlane();
            recordButton.setImageResource(R.drawable.ic_videocam);
            // code for stoping timer
            timer.setVisibility(View.GONE);
            fileNameView.setVisibility(View.VISIBLE);
            timer.setBase(SystemClock.elapsedRealtime());
            timer.stop();
            // The path is read after stopping, when the recorder has finished the file.
            String videoPath = videoRecorder.getVideoPath().getAbsolutePath();
            Snackbar.make(arFragment.getArSceneView(), "Video saved to Gallery", Snackbar.LENGTH_SHORT).show();
            // The saved video is added to the MediaStore so the gallery lists it: by its file path
            // before Android 10, by its folder and name from then on (the path column is read-only).
            ContentValues values = new ContentValues();
            values.put(MediaStore.Video.Media.TITLE, "Glovius AR Video");
            values.put(MediaStore.Video.Media.MIME_TYPE, "video/mp4");
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
                // On Android 10 and later the entry is placed under Movies plus the name of the
                // folder holding the file, for example a file in .../X/clip.mp4 is listed under
                // "Movies/X".
                values.put(MediaStore.Video.Media.RELATIVE_PATH, Environment.DIRECTORY_MOVIES + "/" + new File(videoPath).getParentFile().getName());
                values.put(MediaStore.Video.Media.DISPLAY_NAME, new File(videoPath).getName());
            } else {
                values.put(MediaStore.Video.Media.DATA, videoPath);
            }
            getContentResolver().insert(MediaStore.Video.Media.EXTERNAL_CONTENT_URI, values);
            EventTracker.SendAction("VideoClicked","Clicked");
        }
    }
    // code for setting selected model to be placed on plane
    public void setSelectedModel(String filePath, String currentFileName,String storedAnalyzeFileName,String fileUnit){
        // Stores everything the next plane tap needs; the tap listener passes these fields on, so
        // changing the selection only affects later taps.
        selectedObject=Uri.parse(filePath);
        this.currentFileName=currentFileName;
        this.storedAnalyzeFileName=storedAnalyzeFileName;
        this.fileUnit=fileUnit;
        SystemUtils.showPlacingModelMessages(getActivity(),fileNameView);
    }
    // code for placing object on the plane
    private void placeObject(GloviusArFragment fragment, Anchor anchor, Uri model,String fileName,String fileUnit,String storedAnalyzeFileName) {
        // Building is asynchronous. The file's unit and analyze file name are passed on as they
        // were at the tap, so a different selection made in the meantime does not apply to this
        // model.
        ModelRenderable.builder()
                .setSource(arFragment.getContext(), model)
                .build()
                .thenAccept(modelRenderable -> {
                    // function for adding node to scene
                    addNodeToScene(fragment, anchor, modelRenderable,fileName,fileUnit,storedAnalyzeFileName);
                })
                .exceptionally(throwable -> {
                    // If the model cannot be built, an error dialog shows the failure message and
                    // nothing is added to the scene; returning null ends the future chain
                    // normally.
                    AlertDialog.Builder builder = new AlertDialog.Builder(this);
                    builder.setMessage(throwable.getMessage())
                            .setTitle("Error!");
                    AlertDialog dialog = builder.create();
                    dialog.show();
                    return null;
                });
    }
    // function for adding node to the scene
    private void addNodeToScene(GloviusArFragment fragment, Anchor anchor, Renderable renderable,String fileName,String fileUnit,String storedAnalyzeFileName) {
        // Puts a built model into the scene and records every piece of per-model state that
        // selection, scaling, the editor and the bounding box read later.
        EventTracker.SendEvent("File", "Placed");
        EventTracker.SendAction("FilePlaced","Placed");
        anchorNode = new AnchorNode(anchor);
        CustomNode node = new CustomNode(fragment.getTransformationSystem());
        // Scale limits and sensitivity are set, but the scale controller is disabled below, so
        // pinch gestures do not scale; the slider sets the scale directly.
        node.getScaleController().setMaxScale(8f);
        node.getScaleController().setMinScale(0.01f);
        node.getScaleController().setSensitivity(0.25f);
        node.getRotationController().setRotationRateDegrees(0.50f);
        node.setNodeName(fileName);
        node.setParent(anchorNode);
        node.setRenderable(renderable);
        node.getRenderable().setShadowCaster(false);
        node.getScaleController().setEnabled(false);
        // The anchor node joins the scene only after the node is attached and has its renderable,
        // so the model appears complete.
        fragment.getArSceneView().getScene().addChild(anchorNode);
        node.select();

        // on click function for the node
        node.setOnTouchListener((HitTestResult hitTestResult, MotionEvent ev) -> {
            // activeNode is set on every touch event, but restoring, highlighting and loading run
            // only on ACTION_DOWN; returning false leaves the event to the node's own gesture
            // handling.
            activeNode=node;
            activeNodeMeshCount= activeNode.getRenderable().getSubmeshCount();
            // code for highlighting the node
            if( ev.getActionMasked() == MotionEvent.ACTION_DOWN) {
                // reverting the material of previous node

                if(lastActiveNode!=null) {
                    // Puts back the previous node's saved materials, removing its green tint; when
                    // the same node is touched again it is tinted again just after.
                    if(mapLastSessionAppliedMaterial.containsKey(lastActiveNode.getNodeName())) {
                        ArrayList<Material> materialList = mapLastSessionAppliedMaterial.get(lastActiveNode.getNodeName());
                        int mesCount = lastActiveNode.getRenderable().getSubmeshCount();
                        for (int j = 0; j < mesCount; j++) {
                            lastActiveNode.getRenderable().setMaterial(j, materialList.get(j).makeCopy());
                        }
                    }
                    // The previous node's box is removed only when another node is touched;
                    // touching the boxed node keeps its box.
                    if(lastActiveNode!=activeNode) {
                        // function to clear the bounding box even if some other node is selected
                        clearBoundingBox(lastActiveNode);
                        resetBoundingBoxData();
                    }
                }
                // code for setting previous movement state of model
                if(mapShiftValues!=null && mapShiftValues.containsKey(activeNode.getNodeName()))
                    shiftInYDirection=mapShiftValues.get(activeNode.getNodeName());
                else
                    shiftInYDirection=0;
                // function for highlighting the node
                highlightNode(activeNode);
                // Recorded after highlighting so the next ACTION_DOWN restores this node's
                // materials first.
                lastActiveNode=activeNode;
                // condition for checking whether bounding box is visible or not
               if(!isBoundingBoxVisible) {
                   // condition for setting the previous scaling value
                   if (mapScalingValues != null && mapScalingValues.containsKey(lastActiveNode.getNodeName())) {
                       // Outside box mode the slider and scale come back from the saved progress;
                       // with none saved only the slider and label go to 50 and 5.0, and the
                       // node's scale is left as it is.
                       setScalingValues(activeNode);
                   } else {
                       scalingBar.setProgress(50);
                       scaleValue.setText(String.valueOf((5.0)));
                   }
               }
                // anchorNode now refers to the selected node's anchor, which the bounding-box
                // action uses as parent for the box lines.
                anchorNode=(AnchorNode) activeNode.getParent(); //getting the parent node for the node.
                // get analyze data if model exists having the analyze data
                if(mapStoredAnalyzeFileName!=null&& mapStoredAnalyzeFileName.containsKey(activeNode.getNodeName())){

                    // addNodeToScene always stores an entry, even a null one, so this check passes
                    // for every placed model; the task loads the model's analyze file from the
                    // analyze folder, and analyzeData changes only when updateUI receives
                    // "analyzedata".
                    new LoadAnalyzeDataTask().execute(mapStoredAnalyzeFileName.get(activeNode.getNodeName()),FoldersUtil.getAnalyzeFolder().getPath());
                }
            }
            return false;
        });

        // Each axis of the current local scale is passed through UnitConvertor.convertInCm with
        // the file's unit, and the converted scale is recorded as the model's original size for
        // the slider and the bounding box.
        if(fileUnit!=null){
            Vector3 v3 = node.getLocalScale();
            v3.x=UnitConvertor.convertInCm(fileUnit,v3.x);
            v3.y=UnitConvertor.convertInCm(fileUnit,v3.y);
            v3.z=UnitConvertor.convertInCm(fileUnit,v3.z);
            node.setLocalScale(v3);
            mapModelOriginalSize.put(node.getNodeName(),v3);
        }

        // The unit is stored even when null; createBoundingBox and create2DText test only for the
        // key.
        mapModelFileUnit.put(node.getNodeName(),fileUnit);

        nodes.add(node);

        // store current applied material of different model
        lastNodeMeshCount = node.getRenderable().getSubmeshCount();
        // Four lists with one slot per submesh in submesh order: the original materials, the
        // applied colours, the applied metallic and roughness, and the last-session materials;
        // both material lists hold copies, so later edits to the live materials leave them
        // unchanged.
        ArrayList<Material> materialList=new ArrayList<>();
        ArrayList<int[]> rgbValueList=new ArrayList<>();
        ArrayList<float[]> propertiesValueList=new ArrayList<>();
        ArrayList<Material> lastSessionMaterialList=new ArrayList<>();
        // The same defaultRgb and defaultProperties arrays are stored in every list slot. Later
        // updates replace slots with set() and never write into these arrays, and that has to stay
        // so, or every submesh would change together.
        int[] defaultRgb=new int[]{0,0,0};
        float[] defaultProperties= new float[]{0.0f,0.0f};
        for (int i = 0; i < lastNodeMeshCount; i++) {
            materialList.add(node.getRenderable().getMaterial(i).makeCopy());
            rgbValueList.add(defaultRgb);
            propertiesValueList.add(defaultProperties);
            lastSessionMaterialList.add(node.getRenderable().getMaterial(i).makeCopy());
        }
        mapOriginalMaterial.put(node.getNodeName(),materialList);
        mapappliedRGBValues.put(node.getNodeName(),rgbValueList);
        mapappliedPropertiesValues.put(node.getNodeName(),propertiesValueList);
        mapLastSessionAppliedMaterial.put(node.getNodeName(),lastSessionMaterialList);

        // load material data from file
        String applyMaterialFileName=FileOperationUtil.createNewFile(getActivity(),node.getNodeName()+".json");
        // A non-empty read means saved edits exist for this model name, and they are applied now;
        // otherwise a MaterialData with unedited default entries is built.
        String materialDataInJson=FileOperationUtil.read(getActivity(),applyMaterialFileName);
        MaterialData materialData=new MaterialData();
        if(!materialDataInJson.isEmpty()) {
            MaterialData loadedMaterialData = JsonOperationsUtils.jsonToObjMaterialData(materialDataInJson);
            mapMaterialData.put(node.getNodeName(), loadedMaterialData);
            // Relies on lastNodeMeshCount and the four lists stored just above; the saved data
            // must list at least as many materials as the model has submeshes.
            applyMaterialToModel(mapMaterialData,node); // function to apply material
        }else{

            // One entry per submesh, named after the submesh, marked unedited, with colour 0,0,0
            // and metallic and roughness 0; the colour array is the same shared defaultRgb object.
            ArrayList<MaterialData.Material> materials=new ArrayList<>();
            for (int i = 0; i < lastNodeMeshCount; i++) {
                MaterialData.MaterialParameter materialParameter=materialData.new MaterialParameter();
                materialParameter.setBaseColor(defaultRgb);
                materialParameter.setMetallic(defaultProperties[0]);
                materialParameter.setRoughness(defaultProperties[1]);
                MaterialData.Material material=materialData.new Material();
                material.setName(node.getRenderable().getSubmeshName(i));
                material.setParameter(materialParameter);
                material.setEdited(false);
                materials.add(material);
            }
            materialData.setMaterials(materials);
            mapMaterialData.put(node.getNodeName(), materialData);
        }

        // Collapses the file sheet so the placed model is in view.
        mBottomSheetBehavior.setState(BottomSheetBehavior.STATE_COLLAPSED);

        fileNameView.setText(getString(R.string.dragthecircle));

        // fileCount is passed before it is incremented, so the first placement passes 0.
        SystemUtils.showModelMoveMessages(getActivity(),fileNameView,node.getNodeName(),fileCount);
        fileCount++;

        // Pose right after placement; the bounding-box action puts the node back to this rotation
        // and position before drawing.
        mapOriginalRotationalValues.put(node.getNodeName(),node.getLocalRotation());
        mapOriginalLocalPositionValues.put(node.getNodeName(),node.getLocalPosition());
        mapStoredAnalyzeFileName.put(node.getNodeName(),storedAnalyzeFileName);
    }
    // function for highlighting the node
    private void highlightNode(CustomNode activeNode) {
        // Tints every submesh green by writing baseColorTint and baseColor on the live materials;
        // the saved copies stay untouched, which is how applyLastSessionMaterial later undoes the
        // tint.
        if(activeNode!=null) {
            int mesCount = activeNode.getRenderable().getSubmeshCount();
            for (int j = 0; j < mesCount; j++) {
                Material material = activeNode.getRenderable().getMaterial(j);
                material.setFloat3("baseColorTint", new Color(android.graphics.Color.GREEN));
                material.setFloat3("baseColor", new Color(android.graphics.Color.GREEN));
                activeNode.getRenderable().setMaterial(j, material);
            }
        }
    }
    // function for bounding box
    private void createBoundingBox(Box collision,AnchorNode node) {
        // half extents and center
        Vector3 halfExtents = collision.getSize().scaled(0.5f);
        // Box centre and half extents from the node's collision box, converted with the same
        // convertInCm call that scaled the node at placement, so the box uses the scale the model
        // was shown at.
        Vector3 center = collision.getCenter();
        if(mapModelFileUnit!=null&& mapModelFileUnit.containsKey(activeNode.getNodeName())){
             center.x=UnitConvertor.convertInCm(mapModelFileUnit.get(activeNode.getNodeName()),center.x);
             center.y=UnitConvertor.convertInCm(mapModelFileUnit.get(activeNode.getNodeName()),center.y);
            center.z=UnitConvertor.convertInCm(mapModelFileUnit.get(activeNode.getNodeName()),center.z);
            halfExtents.x=UnitConvertor.convertInCm(mapModelFileUnit.get(activeNode.getNodeName()),halfExtents.x);
            halfExtents.y=UnitConvertor.convertInCm(mapModelFileUnit.get(activeNode.getNodeName()),halfExtents.y);
            halfExtents.z=UnitConvertor.convertInCm(mapModelFileUnit.get(activeNode.getNodeName()),halfExtents.z);
        }
        // corner co-ordinates
        Vector3 p1 = Vector3.add(center, new Vector3(-halfExtents.x, -halfExtents.y, halfExtents.z));
        // Corners p1 to p4 lie at -Y and p5 to p8 at +Y; p1, p2, p5 and p6 lie at +Z. The twelve
        // edges below are red along X, blue along Y and green along Z.
        Vector3 p2 = Vector3.add(center, new Vector3(halfExtents.x, -halfExtents.y, halfExtents.z));
        Vector3 p3 = Vector3.add(center, new Vector3(halfExtents.x, -halfExtents.y, -halfExtents.z));
        Vector3 p4 = Vector3.add(center, new Vector3(-halfExtents.x, -halfExtents.y, -halfExtents.z));
        Vector3 p5 = Vector3.add(center, new Vector3(-halfExtents.x, halfExtents.y, halfExtents.z));
        Vector3 p6 = Vector3.add(center, new Vector3(halfExtents.x, halfExtents.y, halfExtents.z));
        Vector3 p7 = Vector3.add(center, new Vector3(halfExtents.x, halfExtents.y, -halfExtents.z));
        Vector3 p8 = Vector3.add(center, new Vector3(-halfExtents.x, halfExtents.y, -halfExtents.z));

        // Line colours come from the app's colour resources.
        Color red = new Color(getColor(R.color.red));
        Color blue = new Color(getColor(R.color.blue));
        Color green = new Color(getColor(R.color.green));
        Color black = new Color(android.graphics.Color.BLACK);
        ArrayList<Node> bbNodes= new ArrayList<>();
        // function call for showing the lines
        showLine(node, p1, p2, center, bbNodes, red);
        showLine(node, p1, p5, center, bbNodes, blue);
        showLine(node, p1, p4, center, bbNodes, green);
        showLine(node, p2, p3, center, bbNodes, green);
        showLine(node, p2, p6, center, bbNodes, blue);
        showLine(node, p3, p4, center, bbNodes, red);
        showLine(node, p3, p7, center, bbNodes, blue);
        showLine(node, p4, p8, center, bbNodes, blue);
        showLine(node, p5, p6, center, bbNodes, red);
        showLine(node, p5, p8, center, bbNodes, green);
        showLine(node, p6, p7, center, bbNodes, green);
        showLine(node, p7, p8, center, bbNodes, red);

        // The list is stored before its lines exist, because createLine fills it in asynchronous
        // callbacks; clearBoundingBox can only remove lines already added.
        mapBBNodeList.put(activeNode.getNodeName(),bbNodes);
        ArrayList<Node> bbLayout= new ArrayList<>();
        // Labels sit on the top edges: length on p5 to p6 along X, width on p1 to p5 along Y,
        // depth on p5 to p8 along Z, matching the red, blue and green text colours of
        // showDimesionUI.
        create2DText(node, p5, p6, bbLayout, "length");// 5-6
        create2DText(node, p1, p5, bbLayout, "width");// 1-5
        create2DText(node, p5, p8, bbLayout, "depth");// 5-8
        map2DViewListLayout.put(activeNode.getNodeName(),bbLayout);
        }
    /**
     * Reads the dimension from the first analyse entry by position in the map's value order, index
     * 0 length, 1 width and 2 depth, the same order showDimesionUI uses for the names. A float
     * parse of 0 falls back to an integer parse; with no analysis or an unknown name it returns 0.
     */
    private float getValueFromDimension(String dimensionName){
        if(analyzeData!= null) {
            HashMap<String, String> map= analyzeData.getFeature().getAnalyse().get(0).getDIMENSIONS();
            ArrayList<String> valueList = new ArrayList<String>(map.values());
            switch (dimensionName){
                case "length":{
                    float value= ParseTypesUtils.parseFloatValueFromString(valueList.get(0));
                    if(value!=0){
                        return value;
                    }else{
                        return ParseTypesUtils.parseIntegerValueFromString(valueList.get(0));
                    }
                }
                case "width":{
                    float value=ParseTypesUtils.parseFloatValueFromString(valueList.get(1));
                    if(value!=0){
                        return value;
                    }else{
                        return ParseTypesUtils.parseIntegerValueFromString(valueList.get(1));
                    }
                }
                case "depth":{
                    float value=ParseTypesUtils.parseFloatValueFromString(valueList.get(2));
                    if(value!=0){
                        return value;
                    }else{
                        return ParseTypesUtils.parseIntegerValueFromString(valueList.get(2));
                    }
                }
                default:
                    return 0.0f;
            }
        }
        return 0.0f;
    }
    // function for creating 2D textview
    private void create2DText(AnchorNode parentNode, Vector3 from, Vector3 to, ArrayList<Node> bbNodes, String dimensionName){
        // Builds one text label from the dimension layout; the view renderable is created
        // asynchronously, so the label joins the scene later.
        CompletableFuture<ViewRenderable> stage =
                ViewRenderable.builder().setView(this, R.layout.dimension_layout)
                        .build();
        // handle runs once the build finishes either way; on failure no label is made, and on
        // success stage.get() returns at once because the future is already complete.
        CompletableFuture.allOf(stage).handle((notUsed, throwable) -> {
            if (throwable != null) {
                return null;
            }
            try {
                dimensionViewRenderable = stage.get();
                TextView view=dimensionViewRenderable.getView().findViewById(R.id.dimension);
                showDimesionUI(view,dimensionName);
                // The label's scale equals its dimension value, so larger dimensions give larger
                // text; with no analysis the value is 0.
                float scaleValue=getValueFromDimension(dimensionName);
                Node textLine = new Node();
                textLine.setParent(parentNode);
                textLine.setRenderable(dimensionViewRenderable);
                textLine.getRenderable().setShadowCaster(false);
                Vector3 value= new Vector3(scaleValue,scaleValue,scaleValue);
                // When the model has a unit entry the value is converted to metres, using "in" for
                // the model named "V8 Engine" and the stored unit otherwise; without an entry the
                // raw value is used.
                if(mapModelFileUnit.containsKey(activeNode.getNodeName())) {
                    String tempUnit;
                    if(activeNode.getNodeName().equals("V8 Engine")){
                         tempUnit="in";
                    }else{
                         tempUnit=mapModelFileUnit.get(activeNode.getNodeName());
                    }
                    value.x = UnitConvertor.convertInMeter(tempUnit, value.x);
                    value.y = UnitConvertor.convertInMeter(tempUnit, value.y);
                    value.z = UnitConvertor.convertInMeter(tempUnit, value.z);
                    // A converted value above 1 clamps all three axes to 1, for example 1.4
                    // becomes 1.
                    if(value.x>1){
                        value.z=1f;
                        value.y=1f;
                        value.x=1f;
                    }
                }
                textLine.setLocalScale(value);
                Vector3 point;
                // The label is centred on its edge, then turned to follow that edge.
                point = Vector3.add(from, to).scaled(0.5f);
                textLine.setLocalPosition(point);
                setDimensionRotation(textLine,dimensionName);
                bbNodes.add(textLine);

            } catch (InterruptedException | ExecutionException ex) {
            }
            return null;
        });
    }

    // function for handling dimensional layout orientation
    private void setDimensionRotation(Node node,String tag){
        // Length labels keep the anchor's orientation, width labels turn 90 degrees about Z to lie
        // along the vertical edge, and depth labels turn 90 degrees about Y to lie along the Z
        // edge.
        switch (tag){
            case "length":{

            }break;
            case "width":{
                node.setLocalRotation(Quaternion.axisAngle(new Vector3(0f, 0f,1f), 90));
            }break;
            case "depth":{
                node.setLocalRotation(Quaternion.axisAngle(new Vector3(0f, 1f,0f),  90));
            }break;
        }
    }
    // function for showing the text on 2D view
    private void showDimesionUI(TextView dimensionTextView,String tag){
        // Shows "name value" from the first analyse entry's dimensions, for key k and value v the
        // text "k v", picked by the same index order getValueFromDimension uses.
        if(analyzeData!= null){
            HashMap<String, String> map= analyzeData.getFeature().getAnalyse().get(0).getDIMENSIONS();
            ArrayList<String> nameList = new ArrayList<String>(map.keySet());
            ArrayList<String> valueList = new ArrayList<String>(map.values());
            switch (tag){
                case "length":{
                    dimensionTextView.setText(nameList.get(0)+" "+valueList.get(0));
                    dimensionTextView.setTextColor(android.graphics.Color.RED);
                }break;
                case "width":{
                    dimensionTextView.setText(nameList.get(1)+" "+valueList.get(1));
                    dimensionTextView.setTextColor(android.graphics.Color.BLUE);
                }break;
                case "depth":{
                    dimensionTextView.setText(nameList.get(2)+" "+valueList.get(2));
                    dimensionTextView.setTextColor(android.graphics.Color.GREEN);
                }break;
            }
        }
      }

    // function for drawing lines for bounding box
    private void showLine(AnchorNode node, Vector3 from, Vector3 to, Vector3 center, ArrayList<Node> bbNodes, Color color) {
        // The edge vector runs from to towards from; lookRotation turns the line's Z axis onto it,
        // with world up as the up hint.
        Vector3 difference = Vector3.subtract(from, to);
        float length = difference.length();
        Quaternion rotationFromAxisZ = Quaternion.lookRotation(difference.normalized(), Vector3.up());
        createLine(node, from, to, rotationFromAxisZ, length, color, bbNodes);
    }

    // function for creating line for bounding box
    private void createLine(AnchorNode parentNode, Vector3 from, Vector3 to, Quaternion rotationFromAxisZ, float length, Color color, ArrayList<Node> bbNodes) {
        // The opaque material is made asynchronously; the line is a cube 0.005 by 0.005 by the
        // edge length, centred at its origin, rotated onto the edge, placed at the edge's midpoint
        // under the anchor node and then added to the box list.
        MaterialFactory.makeOpaqueWithColor(getApplicationContext(), color)
                .thenAccept(bbMaterial -> {
                    ModelRenderable bbRenderable = ShapeFactory.makeCube(new Vector3(.005f, .005f, length), Vector3.zero(), bbMaterial);
                    Node bbLine = new Node();
                    bbLine.setParent(parentNode);
                    bbLine.setRenderable(bbRenderable);
                    Vector3 point = Vector3.add(from, to).scaled(.5f);
                    bbLine.setLocalPosition(point);
                    bbLine.setLocalRotation(rotationFromAxisZ);
                    bbLine.getRenderable().setShadowCaster(false);
                    bbNodes.add(bbLine);
                });
    }

    /**
     * Callers check that a saved progress exists; setProgress may also fire onProgressChanged for
     * activeNode, and the next lines set the scale of the given node explicitly.
     */
    private void setScalingValues(CustomNode node){
        scalingBar.setProgress(mapScalingValues.get(node.getNodeName())); //updating the seekbar progress to the previous value
        float scaleVal = getScalingValueForScalingBar(node,mapScalingValues.get(node.getNodeName())); //updating the scaling value to the previous value for selected object
        node.setLocalScale(new Vector3(scaleVal, scaleVal, scaleVal));
        scaleValue.setText(String.valueOf(getScalingValueForScalingBarText(scaleVal)));
    }
    // function for applying the stored material when the object is placed
    private void applyMaterialToModel(HashMap<String,MaterialData> mapMaterialData, CustomNode node) {

        // Applies saved edits to a newly placed model and rebuilds its last-session materials so
        // they match what is shown.
        ArrayList<Material> lastSessionAppliedMaterialList = mapLastSessionAppliedMaterial.get(node.getNodeName());
        MaterialData materialData = mapMaterialData.get(node.getNodeName());
        // The list is emptied and refilled with one copy per submesh, keeping its size equal to
        // the mesh count.
        lastSessionAppliedMaterialList.clear();
        ArrayList<int[]> rgbValues = mapappliedRGBValues.get(node.getNodeName());
        ArrayList<float[]> propertyValues = mapappliedPropertiesValues.get(node.getNodeName());

        for (int i = 0; i < lastNodeMeshCount; i++) {
            MaterialData.Material appliedMaterial = materialData.getMaterials().get(i);
            // Only submeshes marked edited get the saved colour, roughness and metallic; the
            // others keep their built-in look.
            if(appliedMaterial.isEdited()) {
                int[] rgbValue = appliedMaterial.getParameter().getBaseColor();
                float metallicValue = appliedMaterial.getParameter().getMetallic();
                float roughnessValue = appliedMaterial.getParameter().getRoughness();
                Material material = node.getRenderable().getMaterial(i);
                material.setFloat3("baseColorTint", new Color(android.graphics.Color.rgb(rgbValue[0], rgbValue[1], rgbValue[2])));
                material.setFloat3("baseColor", new Color(android.graphics.Color.rgb(rgbValue[0], rgbValue[1], rgbValue[2])));
                material.setFloat("roughness", roughnessValue);
                material.setFloat("metallic", metallicValue);
                // set replaces the shared default arrays in these slots instead of writing into
                // them, so other submeshes keep their values.
                rgbValues.set(i, rgbValue);
                propertyValues.set(i, new float[]{metallicValue, roughnessValue});
            }
            lastSessionAppliedMaterialList.add(node.getRenderable().getMaterial(i).makeCopy());

        }

    }

    // function for updating the file list in adapter
    @Override
    public void updateList(ArrayList<GloviusARItemsInfo> cloudData) {
        // Rebuilds the grid from a new cloud list after handing it to the thumbnail handler.
        ThumbnailHandler.setFileList(cloudData);
        ThumbnailHandler.storeThumbnailImagesAsync();
        data.clear();
        GloviusARItemsInfo infoModel = new GloviusARItemsInfo();
        infoModel.setFileName("");
        data.add(infoModel);
        // Cloud entries go in before the local merge, so a cloud entry whose stored file exists
        // locally is replaced by a Local entry.
        data.addAll(cloudData);
        loadLocalFiles(data);
        loadSampleFiles(data);
        fileListAdapter.updateData(data);
        fileListAdapter.notifyDataSetChanged();
        fileNameView.setText(R.string.movephone);
        SystemUtils.showSelectFileMessage(getActivity(),fileNameView);
        SystemUtils.expandBottomSheet(mBottomSheetBehavior);
        }
    // function to get all locally stored files which are part of the sample file
    private void loadSampleFiles(ArrayList<GloviusARItemsInfo> listdata) {
        // Adds every file in the sample folder except JSON files; the unit follows the exact file
        // name: "mm" for five names, "in" for "pelican.sfb", "cm" for the rest.
        String path = FoldersUtil.getSampleFilesFolder().toString();
        File directory = new File(path);
        File[] files = directory.listFiles();
        if (files != null) {

                for (int i = 0; i < files.length; i++) {
                    if(FileOperationUtil.getFileExtension(files[i]).equals("json")){
                        continue;
                    }
                        GloviusARItemsInfo infoModel = new GloviusARItemsInfo();
                        infoModel.setType(GloviusARItemsInfo.GloviusFileType.Sample);

                        switch (files[i].getName()) {
                            case "V8 Engine.sfb":
                                infoModel.setFileUnit("mm");
                                break;
                            case "Lamp.sfb":
                                infoModel.setFileUnit("mm");
                                break;
                            case "Coffee Machine.sfb":
                                infoModel.setFileUnit("mm");
                                break;
                            case "Car Wheel.sfb":
                                infoModel.setFileUnit("mm");
                                break;
                            case "Bottle.sfb":
                                infoModel.setFileUnit("mm");
                                break;
                            case "pelican.sfb":
                                infoModel.setFileUnit("in");
                                break;

                            default:
                                infoModel.setFileUnit("cm");
                                break;
                        }
                        infoModel.setFileName(files[i].getName().replace(".sfb",""));
                        infoModel.setStoredFileName(files[i].getName().replace(".sfb", ""));
                        listdata.add(infoModel);

                }

        }
        else{
            // When the sample folder cannot be listed, the sample files are loaded again and the
            // whole list is rebuilt through loadLocalData.
            SampleFilesUtils.loadSampleFiles();
            loadLocalData();
        }

    }
    // function for updating the UI
    @Override
    public void updateUI(String key, Object value) {
        // Keys not listed here are ignored.
        switch (key){
            case "analyzedata":{
                // Rebuilding the menu makes the bounding-box and analyze items visible now that
                // analysis data exists.
                analyzeData= (AnalyzeData) value;
                invalidateOptionsMenu();
            }break;
            case "cloudfilelist":{

               // Starts a cloud file list fetch and rebuilds the menu.
               new GetCloudFilesDataTask(getActivity()).execute();
                invalidateOptionsMenu();
            }break;
            // Redraws the grid so newly stored thumbnails appear.
            case "updatethumbnails":{
                fileListAdapter.notifyDataSetChanged();
            }break;
            case "upload":{
                // Opens a picker for openable content of any type with multiple selection allowed;
                // the result comes back to onActivityResult under FILE_SELECT_CODE.
                Intent intent = new Intent(Intent.ACTION_GET_CONTENT);
                intent.setType("*/*");
                intent.putExtra(Intent.EXTRA_ALLOW_MULTIPLE, true);
                intent.addCategory(Intent.CATEGORY_OPENABLE);
                try {
                    startActivityForResult(Intent.createChooser(intent, "Select Files to Upload"), FILE_SELECT_CODE);
                } catch (ActivityNotFoundException ex) {
                    Toast.makeText(getActivity(), "Please install a File Manager.", Toast.LENGTH_SHORT).show();
                }
            }break;
            case "getaccountdetails":{
                new AsyncAccountInfoTask().execute(getCredential().getEmail(), getCredential().getId());
            }break;
            case "Logout":{
                // Clears stored data, rebuilds the menu and the list from local and sample files,
                // then signs out of Google.
                FoldersUtil.clearData();
                invalidateOptionsMenu();
                loadLocalData();
                mGoogleSignInClient.signOut();
            }break;
            // updating UI for highlighting selected mesh when editor cursor is moved
            case "highlightnode":{
                // Shows the saved look on every submesh and tints only the chosen index green, for
                // example value 2 tints submesh 2 alone.
                if(mapLastSessionAppliedMaterial.containsKey(activeNode.getNodeName())) {
                    int highlightMeshPosition = (int) value;
                    int mesCount = activeNode.getRenderable().getSubmeshCount();
                    ArrayList<Material> lastAppliedMaterialMeshList = mapLastSessionAppliedMaterial.get(activeNode.getNodeName());
                    for (int j = 0; j < mesCount; j++) {
                        activeNode.getRenderable().setMaterial(j, lastAppliedMaterialMeshList.get(j).makeCopy());
                    }
                    Material materialMesh = activeNode.getRenderable().getMaterial(highlightMeshPosition);
                    materialMesh.setFloat3("baseColorTint", new Color(android.graphics.Color.GREEN));
                    materialMesh.setFloat3("baseColor", new Color(android.graphics.Color.GREEN));
                    activeNode.getRenderable().setMaterial(highlightMeshPosition, materialMesh);
                }
            }break;
            // updating UI for editor dialog when editor is tapped
            case "editordialog":{
                if(mapLastSessionAppliedMaterial.containsKey(activeNode.getNodeName())) {

                    // selectedMeshPosition is the submesh index that the following metallic,
                    // roughness and colour messages change.
                    selectedMeshPosition = (int) value;
                    int mesCount = activeNode.getRenderable().getSubmeshCount();
                    ArrayList<Material> lastAppliedMaterialMeshList = mapLastSessionAppliedMaterial.get(activeNode.getNodeName());
                    ArrayList<int[]> lastAppliedRGBValues = mapappliedRGBValues.get(activeNode.getNodeName());
                    ArrayList<float[]> lastAppliedPropertiesValues = mapappliedPropertiesValues.get(activeNode.getNodeName());
                    // Puts every submesh back to its saved look so the whole-model green tint is
                    // gone while editing.
                    for (int j = 0; j < mesCount; j++) {
                        activeNode.getRenderable().setMaterial(j, lastAppliedMaterialMeshList.get(j).makeCopy());
                    }
                    // The editor starts from this submesh's stored values, so OK keeps whatever
                    // the user leaves unchanged.
                    int[] storedRGB = lastAppliedRGBValues.get(selectedMeshPosition);
                    // The stored arrays are read, not changed; editorok later replaces the slot
                    // with a new array.
                    redValue = storedRGB[0]; greenValue = storedRGB[1]; blueValue = storedRGB[2];
                    metallicValue = lastAppliedPropertiesValues.get(selectedMeshPosition)[0];
                    roughnessValue = lastAppliedPropertiesValues.get(selectedMeshPosition)[1];
                    // function to show editor dialog
                    new EditorDialog(getActivity(), android.R.style.Theme_NoTitleBar_Fullscreen,
                            lastAppliedRGBValues,lastAppliedPropertiesValues,selectedMeshPosition).createDialog().show();

                }

            }break;
            // updating UI for editor dialog when metalic slider is changed
            case "editormetallic":{
               // Changes only the live material of the selected submesh; the saved copies stay as
               // they were until editorok.
               metallicValue = (float)value;
                Material materialMesh = activeNode.getRenderable().getMaterial(selectedMeshPosition);
                materialMesh.setFloat("metallic",metallicValue);
                activeNode.getRenderable().setMaterial(selectedMeshPosition, materialMesh);
            }break;
            // updating UI for editor dialog when roughness slider is changed
            case "editorroughness":{
                // Same as the metallic key but for roughness, again on the live material only.
                roughnessValue = (float)value;
                Material materialMesh = activeNode.getRenderable().getMaterial(selectedMeshPosition);
                materialMesh.setFloat("roughness",roughnessValue);
                activeNode.getRenderable().setMaterial(selectedMeshPosition, materialMesh);
            }break;
            //updating UI for click of cancel button of editor dialog
            case "editorcancel":{
                // The edit is not saved: every submesh is tinted green again, and on the next
                // restore from the saved copies the live edits disappear.
                setVisibilityOfButtons(true);
                int mesCount = activeNode.getRenderable().getSubmeshCount();
                for (int j = 0; j < mesCount; j++) {
                    Material materialMesh = activeNode.getRenderable().getMaterial(j);
                    materialMesh.setFloat3("baseColorTint", new Color(android.graphics.Color.GREEN));
                    materialMesh.setFloat3("baseColor", new Color(android.graphics.Color.GREEN));
                    activeNode.getRenderable().setMaterial(j, materialMesh);
                }
            }break;
            //updating UI for click of OK button of editor dialog
            case "editorok":{

                if(mapLastSessionAppliedMaterial.containsKey(activeNode.getNodeName())) {
                    ArrayList<Material> lastAppliedMaterialMeshList = mapLastSessionAppliedMaterial.get(activeNode.getNodeName());
                    ArrayList<int[]> lastAppliedRGBValues = mapappliedRGBValues.get(activeNode.getNodeName());
                    ArrayList<float[]> lastAppliedPropertiesValues = mapappliedPropertiesValues.get(activeNode.getNodeName());
                    // The snapshot of the edited live materials is taken before the green tint
                    // below, so the saved look holds the edits and not the highlight;
                    // activeNodeMeshCount comes from the last node touch.
                    lastAppliedMaterialMeshList.clear();
                    for (int j = 0; j < activeNodeMeshCount; j++) {
                        lastAppliedMaterialMeshList.add(activeNode.getRenderable().getMaterial(j).makeCopy());
                    }
                    // The colour and properties saved are the submesh's stored values set by
                    // editordialog, as changed through editorcustomcolor, editormetallic and
                    // editorroughness.
                    int[] RGBValues={redValue,greenValue,blueValue};
                    float[] propertyValues ={metallicValue,roughnessValue};
                    // New arrays go into the selected slot; the other slots and the shared default
                    // arrays are left as they were.
                    lastAppliedRGBValues.set(selectedMeshPosition, RGBValues);
                    lastAppliedPropertiesValues.set(selectedMeshPosition, propertyValues);
                    MaterialData materialData = mapMaterialData.get(activeNode.getNodeName());
                    MaterialData.Material appliedMaterial = materialData.getMaterials().get(selectedMeshPosition);
                    MaterialData.MaterialParameter materialParameter = appliedMaterial.getParameter();
                    materialParameter.setBaseColor(RGBValues);
                    materialParameter.setMetallic(propertyValues[0]);
                    materialParameter.setRoughness(propertyValues[1]);
                    // Marked edited so applyMaterialToModel applies it the next time this model is
                    // placed.
                    appliedMaterial.setEdited(true);
                    String materialDataInJson= JsonOperationsUtils.objToJson(materialData);
                    // store material data to json file
                    String jsonFileName=activeNode.getNodeName()+".json";
                    // Written to the model name plus ".json", the same name addNodeToScene reads
                    // when placing the model.
                    String jsonFile= FileOperationUtil.createNewFile(getActivity(),jsonFileName);
                    FileOperationUtil.create(getActivity(),jsonFile,materialDataInJson);
                    setVisibilityOfButtons(true);
                    int mesCount = activeNode.getRenderable().getSubmeshCount();
                    // After saving, the model goes back to the selected look with every submesh
                    // tinted green.
                    for (int j = 0; j < mesCount; j++) {
                        Material materialMesh = activeNode.getRenderable().getMaterial(j);
                        materialMesh.setFloat3("baseColorTint", new Color(android.graphics.Color.GREEN));
                        materialMesh.setFloat3("baseColor", new Color(android.graphics.Color.GREEN));
                        activeNode.getRenderable().setMaterial(j, materialMesh);
                    }
                    EventTracker.SendAction("MaterialApplied","Tapped");
                }

            }break;
            // updating UI for click of RGB color changer button of editor dialog
            case "editorcustomcolor":{
                // value is r, g, b from 0 to 255; {255, 0, 0} tints the selected submesh red, on
                // the live material only.
                int[] rgbValues=(int[])value;
                redValue = rgbValues[0];
                greenValue = rgbValues[1];
                blueValue = rgbValues[2];
                Material materialMesh = activeNode.getRenderable().getMaterial(selectedMeshPosition);
                materialMesh.setFloat3("baseColorTint", new Color(android.graphics.Color.rgb(redValue, greenValue, blueValue)));
                materialMesh.setFloat3("baseColor",new Color(android.graphics.Color.rgb(redValue, greenValue, blueValue)));
                activeNode.getRenderable().setMaterial(selectedMeshPosition, materialMesh);
            }break;
        }
    }
    //function to load file to place on the plane
    @Override
    public void loadFile(String fileName,String currentFileName,String fileUnit) {
        fileListAdapter.notifyDataSetChanged();
        this.currentFileName=currentFileName;
        // The model path is the files folder, "/", the stored name and ".sfb"; the stored name
        // also serves as the analyze file name.
        setSelectedModel(FoldersUtil.getFilesFolder().getPath()+"/"+fileName+".sfb", this.currentFileName, fileName, fileUnit);
        if(this.currentFileName!= null && !this.currentFileName.isEmpty()) {
            fileNameView.setText(this.currentFileName);
        }
        SystemUtils.showPlacingModelMessages(getActivity(),fileNameView);
    }

    @Override
    public UserCredentials getCredential() {
        // Each call builds a new UserCredentials object.
        return new UserCredentials();
    }

    @Override
    public GoogleSignInClient getGoogleSignInClient() {
        return mGoogleSignInClient;
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Only the upload picker's result is handled; other request codes do nothing here, and
        // super is called only inside this case.
        switch (requestCode) {
            case FILE_SELECT_CODE:
                if (resultCode == RESULT_OK) {
                    // Get the Uri of the selected file
                    Uri uri = data.getData();
                    // With several files getData is null and the files come in the clip data; one
                    // cursor per item supplies the display names getFilesToUpload needs, and all
                    // cursors are closed after copying.
                    if(uri==null){
                        Uri[] uris =new Uri[data.getClipData().getItemCount()];
                        Cursor[] cursors= new Cursor[data.getClipData().getItemCount()];
                        for( int k=0;k<data.getClipData().getItemCount();k++) {
                             uris[k] = data.getClipData().getItemAt(k).getUri();
                            cursors[k]=getContentResolver().query(uris[k], null, null, null, null);
                        }

                        File[] fileArray =getFilesToUpload(uris,cursors);
                        for (Cursor cursor : cursors) {
                            cursor.close();
                        }
                        if(fileArray!=null){
                            if(InternetTasksUtils.isNetworkAvailable(GloviusARActivity.this)){
                            // The first copied file's name is passed to the task together with the
                            // whole array, which runs on the thread pool executor.
                            FileUploadTask fileUpload=new FileUploadTask(fileArray[0].getName(),"glovius",GloviusARActivity.this);
                            fileUpload.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR,fileArray);
                            }else{
                                Toast.makeText(GloviusARActivity.this, getString(R.string.plscheckinternet), Toast.LENGTH_SHORT).show();
                            }
                        }
                        else{
                            Toast.makeText(GloviusARActivity.this,"File Formats are not supported" , Toast.LENGTH_SHORT).show();
                        }

                    }else {
                        // Single file: one cursor, the same copy step, then the extension is
                        // checked again from the display name before uploading.
                        Uri[] uris =new Uri[1];
                        Cursor[] cursors= new Cursor[1];
                        for( int k=0;k<1;k++) {
                             uris[k] = uri;
                            cursors[k]=getContentResolver().query(uris[k], null, null, null, null);
                        }
                        File[] fileArray =getFilesToUpload(uris,cursors);
                        int nameIndex = cursors[0].getColumnIndex(OpenableColumns.DISPLAY_NAME);
                        cursors[0].moveToFirst();
                        String fileExtension=PathUtils.getExtension(cursors[0].getString(nameIndex));
                        cursors[0].close();
                        if(PathUtils.checkForValidUploads(fileExtension,GloviusARActivity.this)) {
                                if(InternetTasksUtils.isNetworkAvailable(GloviusARActivity.this)){
                                    FileUploadTask fileUpload=new FileUploadTask(fileArray[0].getName(),"glovius",GloviusARActivity.this);
                                    fileUpload.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR,fileArray);
                                }else{
                                    Toast.makeText(GloviusARActivity.this, getString(R.string.plscheckinternet), Toast.LENGTH_SHORT).show();
                                }

                        }else{
                            Toast.makeText(GloviusARActivity.this,"File Format not supported" , Toast.LENGTH_SHORT).show();
                        }
                    }
                }
                super.onActivityResult(requestCode, resultCode, data);
                break;
        }
    }

    private File[] getFilesToUpload(Uri[] uris, Cursor[] cursors){
        // Valid copies are packed at the front; with three inputs where the second is invalid, [a,
        // c, null] becomes [a, c]. With no valid file the result is null.
        File[] fileArray= new File[uris.length];
        int count=0;
        for(int k=0;k<uris.length;k++){
            ParcelFileDescriptor descriptor=null;
            try {
                 descriptor = getContentResolver().openFileDescriptor(uris[k],"r");
            } catch (FileNotFoundException e) {
                e.printStackTrace();
            }
            // The display name comes from the first row of the provider's cursor, and its
            // extension decides whether the file is copied.
            int nameIndex = cursors[k].getColumnIndex(OpenableColumns.DISPLAY_NAME);
            cursors[k].moveToFirst();
            String fileName =cursors[k].getString(nameIndex);
            String fileExtension=PathUtils.getExtension(fileName);
            if(PathUtils.checkForValidUploads(fileExtension,GloviusARActivity.this)){
                // new File(fileName).getName() keeps only the last path segment, so the copy lands
                // directly in the temp folder.
                File file= new File(FoldersUtil.getTempFolder()+"/"+new File(fileName).getName());
                FileDescriptor fileDescriptor=descriptor.getFileDescriptor();
                descriptor.describeContents();

                InputStream inputStream = new FileInputStream(fileDescriptor);

                FileOutputStream outputStream = null;
                try {
                    outputStream = new FileOutputStream(file);
                } catch (FileNotFoundException e) {
                    e.printStackTrace();
                }

                byte[] buffer = new byte[1024];

                try {
                    // Copies in 1024-byte chunks until read returns -1 at the end of the stream.
                    for(int length=0; (length = inputStream.read(buffer)) > 0;) {
                        try {
                            outputStream.write(buffer, 0, length);
                        } catch (IOException e) {
                            e.printStackTrace();
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
                try {
                    outputStream.flush();
                    inputStream.close();
                    outputStream.close();
                    descriptor.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
                fileArray[count]=new File(file.getPath());
                count++;
            }
        }

        File[] resultArray= null;
        if(count>0) {
            resultArray = new File[count];
            System.arraycopy(fileArray, 0, resultArray, 0, count);
        }
        return resultArray;
    }

    public void showEditorDialog(Activity activity, ArrayList<String> meshNames) {
        // Full-screen dialog with a transparent background listing the submesh names; the adapter
        // also receives the dialog.
        final Dialog dialog = new Dialog(activity,android.R.style.Theme_NoTitleBar_Fullscreen);
        dialog.setContentView(R.layout.model_items_dialog);
        dialog.getWindow().setBackgroundDrawableResource(android.R.color.transparent);
        // Back or an outside tap cancels the dialog: the hidden controls come back and every
        // submesh is tinted green again.
        dialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
            @Override
            public void onCancel(DialogInterface dialog) {
                dialog.dismiss();
                setVisibilityOfButtons(true);
                int mesCount = activeNode.getRenderable().getSubmeshCount();
                for (int j = 0; j < mesCount; j++) {
                    Material materialMesh = activeNode.getRenderable().getMaterial(j);
                    materialMesh.setFloat3("baseColorTint", new Color(android.graphics.Color.GREEN));
                    materialMesh.setFloat3("baseColor", new Color(android.graphics.Color.GREEN));
                    activeNode.getRenderable().setMaterial(j, materialMesh);
                }
            }
        });
        ListView listView=dialog.findViewById(R.id.items_list);
        CustomModelItemsAdapter adapter=new CustomModelItemsAdapter(activity,meshNames, dialog);
        listView.setAdapter(adapter);
        listView.setClickable(false);
        dialog.show();
    }

    /**
     * Controls hidden while the editor is open; Clear is not affected.
     */
    private void setVisibilityOfButtons(boolean visible){
        if(!visible){
            capture.setVisibility(View.INVISIBLE);
            recordButton.setVisibility(View.INVISIBLE);
            scaleParentLayout.setVisibility(View.INVISIBLE);
            rotationParentLayout.setVisibility(View.INVISIBLE);
        }else {
            capture.setVisibility(View.VISIBLE);
            recordButton.setVisibility(View.VISIBLE);
            scaleParentLayout.setVisibility(View.VISIBLE);
            rotationParentLayout.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {

        MenuInflater inflater = getMenuInflater();
        // Suspended or trial-ended accounts get the suspended menu, without the bounding-box
        // handling; other logged-in users and logged-out users get their menu plus that handling.
        // invalidateOptionsMenu calls lead back here.
        if(getCredential().isLoggedIn())
            if(getCredential().getStatus().equals("suspended") || getCredential().getStatus().equals("trialended"))
                inflater.inflate(R.menu.toolbar_suspended_menu, menu);
            else {
                inflater.inflate(R.menu.toolbar_loggedin_menu, menu);
                setVisibilityOfBBButton(menu);
            }
        else {
            inflater.inflate(R.menu.toolbar_loggedout_menu, menu);
            setVisibilityOfBBButton(menu);
        }
        return super.onCreateOptionsMenu(menu);
    }

    private void setVisibilityOfBBButton(Menu menu){
        MenuItem bbbutton=menu.findItem(R.id.action_bb);
        MenuItem analyzeButton=menu.findItem(R.id.action_analyze);
        // Both items are hidden until analysis data exists; after that the box icon is tinted red
        // in box mode and white otherwise.
        if (analyzeData == null) {
            bbbutton.setVisible(false);
            analyzeButton.setVisible(false);
        } else {
            bbbutton.setVisible(true);
            analyzeButton.setVisible(true);
            if(isBoundingBoxVisible) {
                bbbutton.setIcon(R.drawable.ic_action_bb);
                // The tinted icon is taken from the item at position 2, not by id, so the tint
                // lands on whatever item is third in the inflated menu.
                Drawable drawable=menu.getItem(2).getIcon();
                // mutate gives this icon its own drawable state so the colour filter does not
                // change other uses of the same resource.
                drawable.mutate();
                drawable.setColorFilter(getResources().getColor(R.color.red,null), PorterDuff.Mode.SRC_IN);

            }else{
                bbbutton.setIcon(R.drawable.ic_action_bb);
                Drawable drawable=menu.getItem(2).getIcon();
                drawable.mutate();
                drawable.setColorFilter(getResources().getColor(R.color.white,null), PorterDuff.Mode.SRC_IN);
            }
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Handle item selection
        switch (item.getItemId()) {
            // Opens the file sheet; online and logged in with a status other than "suspended"
            // fetches the cloud list, offline reloads local files, and online but logged out
            // changes nothing.
            case R.id.action_files: {
                EventTracker.SendAction("FileListTapped","Tapped");
                mBottomSheetBehavior.setState(BottomSheetBehavior.STATE_EXPANDED);
                if (InternetTasksUtils.isNetworkAvailable(getActivity())) {
                    if (getCredential().isLoggedIn()) {
                        if (!getCredential().getStatus().equals("suspended"))
                            new GetCloudFilesDataTask(getActivity()).execute();
                    }
                }else{
                    loadLocalData();
                }
            }
            break;
            case R.id.action_analyze:
                if(analyzeData!=null)
                    EventTracker.SendAction("AnalyzeTapped","Tapped");
                // The dialog is built with the current analyzeData whether or not the event was
                // sent.
                new AnalyzeDialog(getActivity(),analyzeData).createDialog().show();
                break;
            case R.id.action_setting:
                EventTracker.SendAction("SettingsTapped","Tapped");
                Intent settingIntent = new Intent(getActivity(), SettingsActivity.class);
                startActivity(settingIntent);
                break;
            case R.id.action_help:
                EventTracker.SendAction("HelpTapped","Tapped");
                Intent helpIntent = new Intent(getActivity(), HelpActivity.class);
                startActivity(helpIntent);
                break;
            case R.id.action_bb:
                // Turning the box on first restores the model's original scale, rotation and
                // position so the box drawn under the anchor node lines up with the model, then
                // disables gestures and puts back the saved look; turning it off removes the box,
                // restores the saved slider scale and tints the model green again.
                if(activeNode!=null) {
                    if (!isBoundingBoxVisible) {
                        Vector3 originalSize = mapModelOriginalSize.get(activeNode.getNodeName());
                        Quaternion originalLocalRotation = mapOriginalRotationalValues.get(activeNode.getNodeName());
                        Vector3 originalLocalPosition= mapOriginalLocalPositionValues.get(activeNode.getNodeName());
                        activeNode.setLocalScale(originalSize);
                        activeNode.setLocalRotation(originalLocalRotation);
                        activeNode.setLocalPosition(originalLocalPosition);
                        createBoundingBox((Box) activeNode.getCollisionShape(), anchorNode);
                        setBoundingBoxData();
                        invalidateOptionsMenu();
                        applyLastSessionMaterial(activeNode);
                    } else {
                        clearBoundingBox();
                        resetBoundingBoxData();
                        highlightNode(activeNode);
                    }
                }else{
                    Toast.makeText(getActivity(),getString(R.string.selectmodel),Toast.LENGTH_SHORT).show();
                }
                break;
            case R.id.action_editor:
                EventTracker.SendAction("EditorTapped","Tapped");
                if(activeNode!=null) {
                    // Names are collected in submesh order, so a list position is the submesh
                    // index later passed to "highlightnode" and "editordialog".
                    int mesCount = activeNode.getRenderable().getSubmeshCount();
                    ArrayList<String> meshName = new ArrayList<>();
                    for (int j = 0; j < mesCount; j++) {
                        meshName.add(activeNode.getRenderable().getSubmeshName(j));
                    }
                    showEditorDialog(getActivity(), meshName);
                    setVisibilityOfButtons(false);
                }else{
                    Toast.makeText(getActivity(),getString(R.string.selectmodeltoedit),Toast.LENGTH_SHORT).show();
                }
                break;
        }

        // Every item, known or not, is reported as handled.
        return true;
    }

    private void setBoundingBoxData(){
        if(activeNode!= null){

            // With no node selected nothing changes and the flag stays as it was.
            activeNode.getTranslationController().setEnabled(false);
            activeNode.getRotationController().setEnabled(false);
            scaleParentLayout.setVisibility(View.INVISIBLE);
            rotationParentLayout.setVisibility(View.INVISIBLE);
            clearAll.setVisibility(View.INVISIBLE);
            isBoundingBoxVisible = true;
        }
    }

    /**
     * Re-enables gestures, clears the flag and restores the slider and scale for the active node;
     * the panel layout, Clear, the dimension view and the menu are reset even without a selection.
     */
    private void resetBoundingBoxData(){
         if(activeNode!=null) {
             activeNode.getRotationController().setEnabled(true);
             activeNode.getTranslationController().setEnabled(true);
             isBoundingBoxVisible = false;
             // A saved progress restores both the slider and the node's scale; without one only
             // the slider and label go back to 50 and 5.0.
             if (mapScalingValues != null&&mapScalingValues.containsKey(activeNode.getNodeName())) {
                 setScalingValues(activeNode);
             } else {
                 scalingBar.setProgress(50);
                 scaleValue.setText(String.valueOf((5.0)));
             }
         }
        // Panels follow orientation as in onConfigurationChanged: hidden in landscape, shown in
        // portrait.
        if(getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE) {
            scaleParentLayout.setVisibility(View.INVISIBLE);
            rotationParentLayout.setVisibility(View.INVISIBLE);
        }else{
            scaleParentLayout.setVisibility(View.VISIBLE);
            rotationParentLayout.setVisibility(View.VISIBLE);
        }
        clearAll.setVisibility(View.VISIBLE);
        dimensionLayout.setVisibility(View.GONE);
        invalidateOptionsMenu();
    }

    /**
     * Removes the active node's box lines and labels from the scene, then empties both maps
     * completely, entries of other names included.
     */
    private void clearBoundingBox(){
        if(activeNode!=null) {
            if (mapBBNodeList != null && mapBBNodeList.containsKey(activeNode.getNodeName())) {
                ArrayList<Node> bbNodes = mapBBNodeList.get(activeNode.getNodeName());
                for (int i = 0; i < bbNodes.size(); i++) {
                    Node n = bbNodes.get(i);
                    if (n != null) {
                        n.setParent(null);
                    }
                }
            }
            if (map2DViewListLayout != null && map2DViewListLayout.containsKey(activeNode.getNodeName())){
                ArrayList<Node> bbLayout=map2DViewListLayout.get(activeNode.getNodeName());
                for(Node n:bbLayout){
                    n.setParent(null);
                }
            }
            mapBBNodeList.clear();
            map2DViewListLayout.clear();
        }
    }
    // clear bounding box of specified node which is passed in function parameter
    private void clearBoundingBox(CustomNode node){
        // Same as the no-argument version but for the given node, which must not be null; both
        // maps are emptied completely here too.
        if (mapBBNodeList != null && mapBBNodeList.containsKey(node.getNodeName())) {
            ArrayList<Node> bbNodes = mapBBNodeList.get(node.getNodeName());
            for (int i = 0; i < bbNodes.size(); i++) {
                Node n = bbNodes.get(i);
                if (n != null) {
                    n.setParent(null);
                }
            }
        }
        if (map2DViewListLayout != null && map2DViewListLayout.containsKey(node.getNodeName())){
            ArrayList<Node> bbLayout=map2DViewListLayout.get(node.getNodeName());
            for(Node n:bbLayout){
                n.setParent(null);
            }
        }
        mapBBNodeList.clear();
        map2DViewListLayout.clear();
    }

    @Override
    protected void onPause() {
        // Only logs; AR session pausing is left to the fragment.
        super.onPause();
        Log.e("MyTag", "onpause called");

    }

    @Override
    protected void onDestroy() {
        Log.e("MyTag","Ondestroy called");
        super.onDestroy();
    }

    /**
     * Null until some instance has run onCreate.
     */
    public static GloviusARClient getGloviusARClient() {
        return gloviusARClient;
    }
    // function to get current activity
    @Override
    public AppCompatActivity getActivity() {
        // Lets shared code ask the client for its activity; here it is this instance.
        return this;
    }
}
