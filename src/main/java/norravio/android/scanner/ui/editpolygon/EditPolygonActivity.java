/*
 * Screen for adjusting the crop polygon of a scanned page. onResume posts an image load to the
 * polygon view so the request can be sized from it, and Glide hands the bitmap to
 * BitmapDrawableTarget, which starts detection. DetectPolygonFunction runs on the io scheduler,
 * and PolygonResultConsumer draws the polygon and lines on the ui scheduler. The buttons either
 * re-run detection or reset to the default polygon, and SavePolygonClickListener writes the
 * polygon into the page and returns it. disposables is cleared on pause and before each detection,
 * so only the latest detection can reach the view.
 */
package norravio.android.scanner.ui.editpolygon;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.View;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import io.reactivex.Flowable;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.disposables.Disposable;

import java.io.File;

import net.doo.snap.ui.EditPolygonImageView;
import net.doo.snap.ui.MagnifierView;

import norravio.android.scanner.Injection;
import norravio.android.scanner.R;
import norravio.android.scanner.data.DSPage;
import norravio.android.scanner.service.DocumentService;
import norravio.android.scanner.ui.GlideApp;
import norravio.android.scanner.ui.base.BaseActivity;
import norravio.android.scanner.ui.newbieguide.GuideHelper;
import norravio.android.scanner.ui.newbieguide.GuideManager;
import norravio.android.scanner.widget.NavigationView;
import norravio.android.sdk.util.Preconditions;
import norravio.android.sdk.util.schedulers.BaseSchedulerProvider;

public class EditPolygonActivity extends BaseActivity {

    /**
     * Only these two codes pass the check in onCreate; callers supply one of them through
     * makeIntent.
     */
    public static final int TYPE_CANCEL = 123;  // 取消编辑返回
    public static final int TYPE_RETAKE = 477;  // 重新拍摄

    private static final String EXTRA_TYPE = "extra.TYPE";

    /**
     * Parcelable page read from the intent in onCreate; this same instance receives the polygon on
     * save, or is deleted on back when type is TYPE_RETAKE.
     */
    DSPage page;    // 待编辑的多边形页面

    int type;       // 界面传入

    /**
     * Set by BitmapDrawableTarget; it stays null until the first load completes, and until then
     * the detect button does nothing.
     */
    Bitmap currentBitmap;

    @BindView(R.id.navigation_view)
    NavigationView navigationView;
    @BindView(R.id.magnifier_edit_polygon_magnifier)
    MagnifierView magnifier;
    @BindView(R.id.polygon_edit_polygon_polygon)
    EditPolygonImageView polygonImageView;

    /**
     * Holds the running detection subscription.
     */
    private CompositeDisposable disposables = new CompositeDisposable();

    private BaseSchedulerProvider schedulerProvider = Injection.provideSchedulerProvider();

    /**
     * The page goes under the key that onCreate reads and SavePolygonClickListener writes back.
     */
    public static Intent makeIntent(Context context, DSPage page, int type) {
        Intent intent = new Intent(context, EditPolygonActivity.class);
        intent.putExtra("scanner.extra.EDITED_DATA", page);
        intent.putExtra(EXTRA_TYPE, type);
        return intent;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_edit_polygon);
        ButterKnife.bind(this);
        page = getIntent().getParcelableExtra("scanner.extra.EDITED_DATA");
        // A missing type falls back to TYPE_CANCEL, and any value other than the two constants
        // fails the check.
        type = getIntent().getIntExtra(EXTRA_TYPE, TYPE_CANCEL);
        Preconditions.checkArgument(TYPE_CANCEL == type || TYPE_RETAKE == type);

        if (type == TYPE_CANCEL) {
            navigationView.setStartText(getString(R.string.module_edit_polygon_cancel));
        } else {
            navigationView.setStartText(getString(R.string.module_edit_polygon_retake));
        }

        navigationView.setOnNavigationViewListener(new EditPolygonNavigationListener(this));
    }

    @Override
    public void onBackPressed() {
        if (GuideManager.INSTANCE.guideNotCompleted()) {
            // 如果引导层还没显示完,拦截无法退出界面
            return;
        }

        // 如果是重新拍摄按钮进入,那么返回取消删除 page
        if (type == TYPE_RETAKE) {
            DocumentService.Companion.deletePage(page);
        }

        super.onBackPressed();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Runs on every resume, so returning to the screen reloads the image and re-detects, which
        // replaces any unsaved polygon edits.
        loadImageWhenLaid(page.getPath());
        showGuide();
    }

    private void showGuide() {
        if (GuideManager.INSTANCE.hasShownGuide()) {
            // guide hint 被关了啊
            return;
        }

        // The guide highlights the navigation end view, and clicking the highlight runs
        // SavePolygonClickListener, which saves and finishes.
        new GuideHelper.Builder(this, navigationView.getEndView())
                .setGuideHint(R.string.guide_hint_edit_polygon)
                .setGuideViewPosition(GuideHelper.GuideViewPosition.LEFT_BOTTOM)
                .setHighlightOnClick(new SavePolygonClickListener(this))
                .show();
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Disposing an in-flight detection here stops its result from touching the view after
        // pause; onResume then starts a fresh load.
        disposables.clear();
    }

    /**
     * 查看页面的编辑按钮的点击事件
     *
     * @param view 被点击的编辑功能按钮
     */
    @OnClick({R.id.btn_edit_polygon_detect_document, R.id.btn_edit_polygon_select_all})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.btn_edit_polygon_detect_document:
                // Ignored until the first image has loaded.
                if (currentBitmap != null) detectPolygon(currentBitmap);
                break;
            case R.id.btn_edit_polygon_select_all:
                resetPolygon();
                break;
        }
    }

    // 选中文稿全部面积
    private void resetPolygon() {
        // Posted to the view, like the image load, so the reset runs on the UI thread after
        // pending layout work.
        polygonImageView.post(new DefaultPolygonRunnable(this));
    }

    private void loadImageWhenLaid(String imagePath) {
        polygonImageView.post(() -> loadImage(imagePath));
    }

    // 加载自动识别多边形之前的图片
    private void loadImage(String imagePath) {
        // The target takes the view's current width and height, which are zero if the view has not
        // been laid out yet.
        BitmapDrawableTarget target = new BitmapDrawableTarget(this, polygonImageView.getWidth(), polygonImageView.getHeight());
        GlideApp.with(this).load(new File(imagePath)).into(target);
    }

    // 检测页面的定位多边形
    void detectPolygon(Bitmap bitmap) {
        if (bitmap == null) return;
        // Disposing earlier work first means a slow older detection cannot overwrite a newer
        // result.
        disposables.clear();
        Disposable disposable = Flowable.just(bitmap)
                .map(new DetectPolygonFunction(this))
                .subscribeOn(schedulerProvider.io())
                .observeOn(schedulerProvider.ui())
                .subscribe(new PolygonResultConsumer(this));
        disposables.add(disposable);
    }

}
