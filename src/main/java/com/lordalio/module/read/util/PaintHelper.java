/*
 * Holds the single set of Paint objects used to draw reader text; init creates it, and getInstance
 * returns null until then. Each paint except the base one is built on first request from a copy of
 * the antialiased base paint. The IReadConfig supplies its colour and size, and the stored font
 * preference supplies its typeface. resetConfig drops the cached paints so the next getters
 * rebuild them from the new config.
 */
package com.lordalio.module.read.util;

import com.ixneren.reader.utils.AppContext;
import android.content.res.AssetManager;
import android.graphics.Paint;
import android.graphics.Typeface;
import android.text.TextUtils;

import com.ixneren.reader.ReaderApplication;
import com.ixneren.reader.utils.AppConfig;
import com.ixneren.reader.utils.FileUtils2;
import com.lordalio.config.IReadConfig;
import com.lordalio.content.local.TangYuanSharedPrefUtils;
import com.justwayward.reader.utils.FileUtils;

import java.io.File;

/**
 * 画笔助手的帮助类
 */
public class PaintHelper {
	private static PaintHelper instance;
	private Paint basePaint;
	private Paint titlePaint;
	private Paint contentPaint;
	private Paint tailPaint;
	private Paint headerPaint;
	private Paint footerPaint;
	private IReadConfig readConfig;
	
	private PaintHelper(){}
	
	/**
	 * At construction the stored font type is cleared unless it equals AppConfig.fzlthFontFile.
	 */
	private PaintHelper(IReadConfig readConfig){
		this.readConfig = readConfig;
		basePaint = new Paint();
		basePaint.setAntiAlias(true);
		String fontType = TangYuanSharedPrefUtils.getInstance().getFontType();
		if(!AppConfig.fzlthFontFile.equals(fontType)){
			TangYuanSharedPrefUtils.getInstance().setFontType("");
		}
		
	}
	
	public static PaintHelper getInstance() {
		return instance;
	}
	
	/**
	 * Only the first call creates the instance; later calls ignore their config, and resetConfig
	 * is the way to change it.
	 */
	public static void init(IReadConfig readConfig){
		if(instance == null){
			instance = new PaintHelper(readConfig);
		}
	}

	public Paint getBasePaint(){
		return basePaint;
	}
	
	public Paint getContentPaint() {
		if(contentPaint ==null){
			this.contentPaint = new Paint(basePaint);
			contentPaint.setColor(readConfig.getTextColor());
			setFontTypeFace(contentPaint);
			contentPaint.setTextSize(readConfig.getTextSize());
		}
		return contentPaint;
	}
	
	/**
	 * An empty font preference gives Typeface.DEFAULT. Otherwise the font is tried from assets
	 * first, then from a downloaded font file, and that file is deleted if loading it throws. With
	 * neither, the paint keeps the typeface copied from its source paint.
	 */
	private void setFontTypeFace(Paint paint){
		Typeface typeface = null;
		String fontType = TangYuanSharedPrefUtils.getInstance().getFontType();

		if(!TextUtils.isEmpty(fontType)){//有一个真实的字体
			AssetManager mgr = AppContext.getAppContext().getAssets();//获得assets管理者
			if(FileUtils.isExistsInAssets(mgr, fontType)){
				typeface = Typeface.createFromAsset(mgr, fontType);//从assets加载字体
			}
			else{
				File file = FileUtils2.getFontFile(fontType);
				if(file != null){
					try {
						typeface = Typeface.createFromFile(FileUtils2.getFontFilePath(fontType));
					} catch (Exception e) {
						file.delete();
						e.printStackTrace();
					}
				}

			}

			if(typeface != null){
				paint.setTypeface(typeface);
			}

		}
		else{
			paint.setTypeface(Typeface.DEFAULT);
		}
	}

	public Paint getContentTailPaint() {
		if(tailPaint ==null){
			// Starts from a copy of the content paint, creating it first if needed, then sets its
			// own size, colour, weight, skew and typeface.
			tailPaint = new Paint(getContentPaint());
			tailPaint.setTextSize(readConfig.getTailTextSize());
			tailPaint.setColor(readConfig.getTailColor());
			tailPaint.setFakeBoldText(false);
			setFontTypeFace(tailPaint);
			tailPaint.setTextSkewX(0f);
		}
		return tailPaint;
	}
	

	public Paint getFooterPaint() {
		if(footerPaint ==null){
			footerPaint = new Paint(basePaint);
			footerPaint.setTextSize(readConfig.getPageFooterTextSize());
			footerPaint.setColor(readConfig.getPageTopBottomExtraTextColor());
			setFontTypeFace(footerPaint);
		}
		return footerPaint;
	}
	

	public Paint getHeaderPaint() {
		if(headerPaint ==null){
			headerPaint = new Paint(basePaint);
			headerPaint.setTextSize(readConfig.getPageHeaderTextSize());
			headerPaint.setColor(readConfig.getPageTopBottomExtraTextColor());
			setFontTypeFace(headerPaint);
		}
		return headerPaint;
	}
	

	public Paint getTitlePaint() {
		if(titlePaint ==null){
			titlePaint = new Paint(basePaint);
			titlePaint.setColor(readConfig.getTitleColor());
			titlePaint.setTextSize(readConfig.getTitleTextSize());
			titlePaint.setFakeBoldText(true);
			setFontTypeFace(titlePaint);
		}
		return titlePaint;
	}
	
	/**
	 * Paints already handed out keep their old settings, and basePaint is not rebuilt; the new
	 * config takes effect as each getter is next called.
	 */
	public void resetConfig(IReadConfig readConfig){
		this.titlePaint = null;
		this.contentPaint = null;
		this.tailPaint =null;
		this.headerPaint =null;
		this.footerPaint = null;
		this.readConfig = readConfig;
	}
	
	/**
	 * 设置阅读器正文字体大小
	 * @param contentFontSize
	 */
	public void resetContetnFontSize(int contentFontSize){
		// Changes the cached content paint in place; a tail paint already copied from it keeps its
		// own size, and the next resetConfig discards this change.
		getContentPaint().setTextSize(contentFontSize);
	}
}
