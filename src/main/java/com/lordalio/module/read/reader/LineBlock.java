/*
 * Represents one laid-out row of a chapter: a text line, a title, a tail line, an image or an ad
 * slot. The layout code places each row with the setters after construction, and x and y are kept
 * in chapter-wide pixels rather than page pixels. paintPage turns these into page coordinates with
 * positionStart and offsetTop, skips rows that fall off the page and draws each one by its type.
 * For ad rows, paintPage also calls requestAd near the chapter end; the request creates an ad
 * proxy once, and the ad is drawn only after its image is cached. onClick hit-tests the same
 * geometry through getAdRect, and setStr on an image row starts the Glide load that fills bitmap.
 */
package com.lordalio.module.read.reader;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Rect;
import android.view.View;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.animation.GlideAnimation;
import com.bumptech.glide.request.target.SimpleTarget;
import com.ixneren.reader.utils.DensityUtils;
import com.ixneren.reader.ReaderApplication;
import com.ixneren.reader.ui.activity.WebViewActivity;
import com.lordalio.config.ADConfig;
import com.lordalio.config.ADSwitcher;
import com.lordalio.config.ReaderConfig;
import com.lordalio.module.read.util.PaintHelper;
import com.lordalio.module.read.view.ReaderView;
import com.nostra13.universalimageloader.core.listener.SimpleImageLoadingListener;
import com.belsara.gluepudding.ad.ADProxy;
import com.belsara.gluepudding.ad.ADProxyFactory;
import com.belsara.gluepudding.ad.interfaces.ADData;
import com.belsara.gluepudding.ad.interfaces.ADListenerAdapter;
import com.belsara.gluepudding.util.ImageCacheUtil;
import com.belsara.gluepudding.util.ImageLoadUtil;

import java.io.InputStream;
import java.io.Serializable;
import java.net.HttpURLConnection;
import java.net.URL;

public class LineBlock implements Serializable {


    private static final long serialVersionUID = 3335167099080488817L;
    /**
     * Type codes that paint, paintPage, onClick and toString switch on; only paintPage draws AD
     * rows.
     */
    public static final int IMAGE = 1;    //图片
    public static final int TEXT = 2;     //文字
    public static final int TITLE = 3;    //标题
    public static final int TAIL = 4;     //尾部
    public static final int AD = 5;     //广告


    /**
     * y grows down the whole chapter: paintPage subtracts positionStart, and the ad geometry
     * derives the page index as y / pageHeight.
     */
    private int x;  // 起点横坐标
    private int y;  // 起点纵坐标
    private int width;  //本行占位宽度(pixel)
    private int height; // 本行高度(pixel)
    private String str;
    private int type;   //图片、文字、标题、尾部、广告
    /**
     * The element that produced this row; paintPage casts it to RImage for IMAGE rows, and onClick
     * reads the url when it is an RAD.
     */
    private RElement element;//当前所得对象
    private Chapter chapter;
    private ReaderView readerview;



    /**
     * 构造函数.
     *
     * @param type 该实体的类型（图片或文字）
     */
    public LineBlock(ReaderView readerview, Chapter chapter, int type, RElement element) {

        this.readerview = readerview;
        this.chapter = chapter;
        this.type = type;
        this.element = element;
    }

    /**
     * 获取行高
     */
    public int getHeight() {
        return height;
    }

    /**
     * 获取图片地址(图片)或内容(文字)
     */
    public String getStr() {
        return str;
    }

    /**
     * 获取实体类型(图片或文字)
     */
    public int getType() {
        return type;
    }

    /**
     * 获取某LineBlock的宽度（主要对于图片）
     */
    public int getWidth() {
        return width;
    }

    /**
     * 获取横坐标起点
     */
    public int getX() {
        return x;
    }

    /**
     * 获取纵坐标起点
     */
    public int getY() {
        return y;
    }


    /**
     * Returns true when the tap is consumed; pointX and pointY must be in the same chapter-wide
     * space as x, y and getAdRect. No branch consumes taps in preview mode.
     */
    public boolean onClick(int pointX, int pointY) {
        if (this.type == AD && !readerview.isPreview() && adProxy != null && getAdRect().contains(pointX, pointY)) {
            // An ad row with a proxy hands the tap to the proxy, and its result becomes the return
            // value.
            return adProxy.onClicked(readerview);
        } else if (this.type == IMAGE && !readerview.isPreview()) {
            // The image rect uses the unshifted chapter coordinates, so a tap anywhere on the
            // image is swallowed without further action.
            Rect r = new Rect(this.x, this.y, this.x + width, this.y + height);
            if (r.contains(pointX, pointY)) {
                return true;
            }
        } else if (this.type == AD && !readerview.isPreview() && hasExposured) {
            if (getAdRect().contains(pointX, pointY)) {
                if (element instanceof RAD) {
                    RAD rad = (RAD) element;
                    WebViewActivity.startActivity(readerview.getContext(), rad.url);
                }
                return true;
            }
        }
        return false;
    }


    /**
     * Filled asynchronously by the Glide callback in setStr; it stays null until the load
     * finishes, and paintPage skips IMAGE rows while it is null.
     */
    Bitmap bitmap;

    /**
     * 绘制一个LineBlock
     *
     * @param canvas 画布
     * @param top    起点(Y轴)
     * @param bottom 偏移(Y轴)
     * @param startY 页高
     */
    public synchronized void paint(Canvas canvas, int top, int bottom, int startY) {
        // Culls rows that lie entirely above top or start below the visible span, both shifted by
        // bottom.
        if (this.y + this.height + bottom < top || this.y > startY + top - bottom) {
            return;
        }
        if (this.type == IMAGE) { // 图片
            Paint paint;
            Bitmap b;
            Matrix m;
            paint = new Paint(PaintHelper.getInstance().getBasePaint());
            // 占位图片
            b = BitmapFactory.decodeResource(ReaderApplication.getInstance().getResources(), com.biqushuxs.zc.R.drawable.ic_launcher);

            paint.setColor(Color.LTGRAY);
            canvas.save();
            // 画一块大小适合的底色，占位
            canvas.drawRect(this.x, this.y + bottom, this.x + this.width, this.y + this.height + bottom, paint);
            // The clip, later undone by restore, keeps the scaled bitmap from bleeding outside
            // this row's box.
            canvas.clipRect(this.x, this.y + bottom, this.x + this.width, this.y + this.height + bottom);
            if (b != null) {
                try {
                    if (b.isRecycled() == false) {
                        m = new Matrix();

                        // 设置缩放比例
                        m.setScale((this.width * 1f) / b.getWidth(), (this.height * 1f) / b.getHeight());
                        // 设置平移起点
                        m.postTranslate(this.x, this.y + bottom);
                        // 绘图
                        canvas.drawBitmap(b, m, paint);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            canvas.restore();

        } else if (this.type == TEXT) { // 文字
            // The text baseline is the row's bottom edge, y + height.
            canvas.drawText(str, this.x, this.y + this.height + bottom, PaintHelper.getInstance().getContentPaint());
        } else if (this.type == TITLE) { // 标题
            canvas.drawText(str, this.x, this.y + this.height + bottom, PaintHelper.getInstance().getTitlePaint());
        } else if (this.type == TAIL) { // 尾部
            canvas.drawText(str, this.x, this.y + this.height + bottom, PaintHelper.getInstance().getContentTailPaint());
        }
    }

    /**
     * 绘制一个LineBlock
     *
     * @param canvas        画布
     * @param positionStart 起点(Y轴)
     * @param offsetTop     偏移(Y轴)
     * @param pageHeight    页高
     */
    public void paintPage(Canvas canvas, int positionStart, int offsetTop, int pageHeight) {

        // 临近章节末尾时请求广告
        if ((chapter.getChapterHeight() + offsetTop - positionStart) / pageHeight - 1 <= 2) {

            requestAd(chapter.getAdSize());
        }

        // Page-space culling: a row is drawn only if some part of y - positionStart + offsetTop
        // ... + height overlaps the page.
        if (this.y + this.height + offsetTop < positionStart || this.y > positionStart + pageHeight - offsetTop) {
            return;
        }
        if (this.type == IMAGE) { // 图片

            // Images whose top is cut off by the page start are not drawn at all, and nothing is
            // drawn until the Glide load has set bitmap.
            if (this.y + offsetTop < positionStart || bitmap == null) {
                return;
            }

            Paint paint;
            Matrix m;
            paint = new Paint(PaintHelper.getInstance().getBasePaint());

            paint.setColor(Color.LTGRAY);
            canvas.save();
            // 画一块大小适合的底色，占位
            canvas.drawRect(this.x, this.y - positionStart + offsetTop, this.x + this.width, this.y + this.height - positionStart + offsetTop, paint);
            canvas.clipRect(this.x, this.y - positionStart + offsetTop, this.x + this.width, this.y + this.height - positionStart + offsetTop);
            if (bitmap != null) {
                try {
                    if (bitmap.isRecycled() == false) {
                        m = new Matrix();
                        // 设置缩放比例
                        m.setScale((this.width * 1f) / bitmap.getWidth(), (this.height * 1f) / bitmap.getHeight());
                        // 设置平移起点
                        m.postTranslate(this.x, this.y - positionStart + offsetTop);
                        // 绘图
                        canvas.drawBitmap(bitmap, m, paint);
                        // IMAGE rows are built by RImage.layout, so the cast holds; the image name
                        // is drawn 15 pixels above the image's bottom edge, inside the clip.
                        RImage rImage = (RImage) element;
                        canvas.drawText(rImage.getImageName(), this.x, this.y + this.height - positionStart + offsetTop - 15, PaintHelper.getInstance().getContentPaint());
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            canvas.restore();
        } else if (this.type == TEXT) { // 文字
            canvas.drawText(str, this.x, this.y + this.height - positionStart + offsetTop, PaintHelper.getInstance().getContentPaint());
        } else if (this.type == TITLE) { // 标题
            canvas.drawText(str, this.x, this.y + this.height - positionStart + offsetTop, PaintHelper.getInstance().getTitlePaint());
        } else if (this.type == TAIL) { // 章尾
            canvas.drawText(str, this.x, this.y + this.height - positionStart + offsetTop, PaintHelper.getInstance().getContentTailPaint());
        } else if (this.type == AD && this.y + offsetTop >= positionStart) { // 广告
            try {
                // hasDownloadAdImage is set only from the proxy's listener, so adProxy exists
                // here. Each drawing reports an exposure and passes the ad's image, title,
                // description, channel and size to the reader view.
                if (hasDownloadAdImage&& canDrawAD()) {
                    if(adProxy.getParamers().channel.equals("CHANNEL_AFP")){
                        adProxy.onExposured(readerview);
                        readerview.drawAD(canvas, adProxy.getAD().getImage(), adProxy.getAD().getTitle(), adProxy.getAD().getDesc(), adProxy.getParamers().channel, adProxy.getParamers().read_adSize);
                    }else{
                        adProxy.onExposured(readerview);
                        readerview.drawAD(canvas, adProxy.getAD().getImage(), adProxy.getAD().getTitle(), adProxy.getAD().getDesc(), adProxy.getParamers().channel, adProxy.getParamers().read_adSize);
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Builds a strip 26 dp tall from 80 dp left of the right padding to the right padding. Its top
     * is placed relative to the bottom bar of the row's page; for example, pageHeight 1920 and y
     * 4000 put it on page 4000/1920 = 2, offset 3840.
     */
    private Rect getRemoveAdRect() {
        int left = getWidth() - ReaderConfig.getInstance().getPadding() - DensityUtils.dip2px(readerview.getContext(), 80f);
        int top = ReaderConfig.getInstance().getPageHeight() - ReaderConfig.getInstance().getPageBottomBarHeight() - DensityUtils.dip2px(readerview.getContext(), 76f) + ReaderConfig.getInstance().getPageHeight() * (this.y / ReaderConfig.getInstance().getPageHeight());
        if (chapter.getAdSize() == 1) {
            int height = (int) (ReaderConfig.getInstance().getPageWidth() / 1.77);
            // For ad size 1, the strip moves up by a banner height of pageWidth / 1.77 plus 40 dp.
            top = ReaderConfig.getInstance().getPageHeight() - ReaderConfig.getInstance().getPageBottomBarHeight() - height + ReaderConfig.getInstance().getPageHeight() * (this.y / ReaderConfig.getInstance().getPageHeight()) - DensityUtils.dip2px(readerview.getContext(), 40f);
        }
        int right = ReaderConfig.getInstance().getPageWidth() - ReaderConfig.getInstance().getPadding();
        int bottom = top + DensityUtils.dip2px(readerview.getContext(), 26f);
        Rect rect = new Rect(left, top, right, bottom);
        return rect;
    }

    /**
     * Checks that the ad's 76 dp block plus the bottom bar fit below y's position on its page. For
     * example, canvasHeight 1920, y 5000, 76 dp = 228 px and a 60 px bar give 1160 + 228 + 60 =
     * 1448 < 1920, which is true.
     */
    private boolean canDrawAD(){
        int canvasHeight = readerview.getHeight();
        // Before the view is measured its height is 0, so the configured page height stands in;
        // otherwise the modulo would divide by zero.
        if (canvasHeight == 0) {
            canvasHeight = ReaderConfig.getInstance().getPageHeight();
        }

        if (this.y % canvasHeight + DensityUtils.dip2px(readerview.getContext(), 76f) + ReaderConfig.getInstance().getPageBottomBarHeight() < canvasHeight) {
            return true;
        }
        return false;
    }

    /**
     * Ad hit box in chapter-wide pixels. It is inset 30 px from the padding on each side, and its
     * bottom rests on the bottom bar of the page that holds y.
     */
    private Rect getAdRect() {
        int canvasHeight = readerview.getHeight();
        if (canvasHeight == 0) {
            canvasHeight = ReaderConfig.getInstance().getPageHeight();
        }

        int left = ReaderConfig.getInstance().getPadding();
        left = left +30;
        int right = ReaderConfig.getInstance().getPageWidth() - ReaderConfig.getInstance().getPadding();
        right = right -30;
        int top = canvasHeight - ReaderConfig.getInstance().getPageBottomBarHeight() - DensityUtils.dip2px(readerview.getContext(), 76f) + canvasHeight * (this.y / canvasHeight);
        if (chapter.getAdSize() == 1) {
            int height = (int) (ReaderConfig.getInstance().getPageWidth() / 1.77);
            top = canvasHeight - ReaderConfig.getInstance().getPageBottomBarHeight() - height + canvasHeight * (this.y / canvasHeight);
        }


        int bottom = canvasHeight - ReaderConfig.getInstance().getPageBottomBarHeight() + canvasHeight * (this.y / canvasHeight);
        Rect rect = new Rect(left, top, right, bottom);
        return rect;
    }

    
    /**
     * Ad state for this row: the image-ready flag is set from the image loader callback,
     * hasRequestAD limits each row to one request, and adProxy is created lazily on the main
     * thread.
     */
    private boolean hasDownloadAdImage;
    private boolean hasRequestAD;
    private ADProxy adProxy;
    private boolean hasExposured;


    /**
     * Runs only for non-preview ad rows, when ads are enabled and the slot fits on its page.
     */
    private void requestAd(final int read_adSize) {
        if (type == AD && !readerview.isPreview() && ADConfig.getShowAD(readerview.getActivity()) && !hasRequestAD && canDrawAD() ) {

            // The flag is set before posting, so later paints do not queue more work. It is never
            // cleared, so a VIP skip or a failed creation is not retried.
            hasRequestAD = true;
            ReaderApplication.getMainHandler().post(new Runnable() {
                @Override
                public void run() {
                    ReaderApplication.getMainHandler().post(new Runnable() {
                        @Override
                        public void run() {
                            try {

                                if (adProxy == null ) {
                                    if(chapter.isVip()) {  //如果Vip 屏蔽
                                        return;
                                    }
                                    String channel = ADSwitcher.getChannel("location_read_content");
                                    // read_adSize 0 selects the small location key and any other
                                    // value selects the big one.
                                    String locationKey = "location_read_content" + (read_adSize == 0 ? "_small" : "_big");
                                    String adkey = ADSwitcher.getkey(locationKey, channel);
                                    String appid = ADSwitcher.getAppID(channel);
                                    adProxy = ADProxyFactory.create("location_read_content", channel, read_adSize, adkey, appid);

                                    if (adProxy != null) {
                                        // Stores the size the proxy actually uses in the chapter,
                                        // and getAdRect and getRemoveAdRect then size the slot
                                        // from it.
                                        chapter.setAdSize(adProxy.getParamers().read_adSize);

                                        adProxy.setListener(new ADListenerAdapter() {
                                            @Override
                                            public void onADLoaded(ADData ad) {
                                                super.onADLoaded(ad);
                                                // A network image is fetched and cached before the
                                                // flag is set, while a cached one sets it at once.
                                                // If the fetch fails, the flag stays false and the
                                                // ad is never drawn.
                                                if (ImageCacheUtil.needLoadFromNet(ad.getImage())) {
                                                    ImageLoadUtil.loadImage(ad.getImage(), false, true, new SimpleImageLoadingListener() {
                                                                @Override
                                                                public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
                                                                    ImageCacheUtil.put(imageUri, loadedImage);
                                                                    hasDownloadAdImage = true;
                                                                }
                                                            }
                                                    );
                                                } else {
                                                    hasDownloadAdImage = true;
                                                }
                                            }
                                        });

                                        adProxy.loadAD(readerview.getActivity());
                                    }
                                }

                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }
                    });
                }
            });
        }
    }

    /**
     * 通过网络获取Bitmap对象
     */
    public static Bitmap getHttpBitmap(String url) {
        Bitmap bitmap = null;
        HttpURLConnection conn = null;
        InputStream is = null;
        try {
            conn = (HttpURLConnection) new URL(url).openConnection();
            conn.setConnectTimeout(6000);//设置超时
            conn.setDoInput(true);
            conn.setUseCaches(false);//不使用缓存
            is = conn.getInputStream();
            bitmap = BitmapFactory.decodeStream(is);
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (is != null) {
                try {
                    is.close();//关闭流
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
            if (conn != null) {
                conn.disconnect();
            }
        }
        return bitmap;
    }


    /**
     * 修改行高
     */
    public void setHeight(int h) {
        this.height = h;
    }

    /**
     * 修改实体内的字符串内容
     */
    public void setStr(final String s) {
        this.str = s;
        if (type == IMAGE) {
            ReaderApplication.getMainHandler().post(new Runnable() {
                @Override
                public void run() {
                    Glide.with(ReaderApplication.getInstance()).
                            load(s).
                            asBitmap()
                            .into(new SimpleTarget<Bitmap>() {
                                @Override
                                public void onResourceReady(Bitmap resource, GlideAnimation<? super Bitmap> glideAnimation) {
                                    bitmap = resource;
                                }
                            });
                }
            });
        }
    }

    /**
     * 更改类的类型
     */
    public void setType(int s) {
        this.type = s;
    }

    /**
     * 修改某LineBlock的宽度（主要对于图片）
     */
    public void setWidth(int w) {
        this.width = w;
    }

    /**
     * 修改横坐标起点
     */
    public void setX(int bx) {
        this.x = bx;
    }

    /**
     * 修改纵坐标起点
     */
    public void setY(int by) {
        this.y = by;
    }

    /**
     * Prints the type label and the vertical span [y, y + height]; image rows also include their
     * URL, and AD rows give an empty string.
     */
    @Override
    public String toString() {
        StringBuffer sb = new StringBuffer();
        if (this.type == IMAGE) {
            sb.append("图片：" + "[" + this.y + ", " + (this.y + this.height) + "]" + ": " + this.str);
        } else if (this.type == TEXT) {
            sb.append("文字：" + "[" + this.y + ", " + (this.y + this.height) + "]");
        } else if (this.type == TITLE) {
            sb.append("标题：" + "[" + this.y + ", " + (this.y + this.height) + "]");
        } else if (this.type == TAIL) {
            sb.append("尾部：" + "[" + this.y + ", " + (this.y + this.height) + "]");
        }

        return sb.toString();
    }
}
