/*
 * Shows work follow-up records as list rows, each with an optional photo, the follow-up text and a
 * formatted visit time. Tapping a row's photo calls pictureDialog, which shows the same drawable
 * in a dialog. TouchListener then lets the user drag that image with one finger and pinch-zoom it
 * with two by rewriting its image matrix. The alertDialog and imageViewPatch fields always refer
 * to the most recently opened dialog, and both the close button and the touch listener act through
 * them.
 */
package com.example.onemetersunlight.dispose.adapter;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.content.Context;
import android.graphics.Matrix;
import android.graphics.PointF;
import android.util.FloatMath;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import com.example.onemetersunlight.R;
import com.example.onemetersunlight.dispose.bean.GetFollowListBean;
import com.example.onemetersunlight.util.img.BitmapCacheUtils;
import com.example.onemetersunlight.util.time.DateTimeUtils;

import java.util.List;

/**
 * @description 工作跟进列表Adapter
 */
public class GetFollowListAdapter extends BaseAdapter{

	private Context context;
	private List<GetFollowListBean.GetFollowList> datas;
	/**
	 * This field holds the most recently shown picture dialog. The close button dismisses
	 * whichever dialog this field holds when the button is clicked.
	 */
	private AlertDialog alertDialog;
	public GetFollowListAdapter(Context context, List<GetFollowListBean.GetFollowList> datas, int width){
		this.context = context;
		this.datas = datas;
		this.width = width;
	}
	
	@Override
	public int getCount() {
		return datas == null ? 0 : datas.size();
	}

	@Override
	public Object getItem(int position) {
		return datas == null ? null : datas.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		Item item;
		if(convertView == null){
			item = new Item();
			// Inflating against the parent with attachToRoot false keeps the row layout's own
			// layout parameters.
			convertView=LayoutInflater.from(context).inflate(R.layout.activity_follow_up_css, parent, false);
			item.img = (ImageView)convertView.findViewById(R.id.imageView_tu);
			item.tvConten = (TextView)convertView.findViewById(R.id.textView_con);
			item.tvtime = (TextView)convertView.findViewById(R.id.textView_time);
			
			convertView.setTag(item);
		}else {
			item = (Item) convertView.getTag();
		}
		// An empty pic hides the image with GONE, so the row collapses. Both branches set
		// visibility explicitly because a recycled row may still carry the other state.
		if(!"".equals(datas.get(position).getPic())){
			item.img.setVisibility(View.VISIBLE);
			BitmapCacheUtils iBitmapCacheUtils=new BitmapCacheUtils(context);
			iBitmapCacheUtils.display(item.img, "http://server.example" + datas.get(position).getPic());
		}else{
			item.img.setVisibility(View.GONE);
		}
		
		item.tvConten.setText(datas.get(position).getContent());
		// ftime is formatted with a year-month-day hour:minute pattern and shown after the "拜访时间："
		// label.
		String str = DateTimeUtils.timesType("yyyy年MM月dd日HH:mm", datas.get(position).getFtime());
		item.tvtime.setText("拜访时间：" + str);
		
		// The anonymous listener can only capture a final local. The listener is set again on
		// every bind, so it always opens the drawable that this row's image currently holds.
		final Item holder = item;
		item.img.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				pictureDialog(holder.img);
			}
		});
		return convertView;
	}
	
	
	private class Item{
		TextView tvConten;//跟进内容
		TextView tvtime;// 跟进时间
		ImageView img;
	}

	
	/**
	 * 查看工作跟进的图片
	 * */
	ImageView imageViewPatch;
	/**
	 * The dialog view is built first, then the close button is wired, then the tapped image's
	 * drawable is shared (not copied) into the dialog image. show() both builds and displays the
	 * dialog, and it returns it into alertDialog before any click can reach the close button.
	 */
	private void pictureDialog(ImageView imgTu){
		View view = LayoutInflater.from(context).inflate(R.layout.picture_dialog_css, null);
		imageViewPatch = (ImageView) view.findViewById(R.id.picture_dialog_csss);
		ImageButton button_cols = (ImageButton)view.findViewById(R.id.button_cols);
		button_cols.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				alertDialog.dismiss();
			}
		});
		imageViewPatch.setImageDrawable(imgTu.getDrawable());
		alertDialog = new AlertDialog.Builder(context).setView(view).show();
		// A new TouchListener is created for each dialog, so mode and both matrices start fresh
		// for every opened picture.
		imageViewPatch.setOnTouchListener(new TouchListener());
	}
	
	/**
	 * 图片触摸dialog方法
	 * */
	private final class TouchListener implements View.OnTouchListener {
		/** 记录是拖拉照片模式还是放大缩小照片模式 */
		private int mode = 0;// 初始状态  
        /** 拖拉照片模式 */
        private static final int MODE_DRAG = 1;  
        /** 放大缩小照片模式 */
        private static final int MODE_ZOOM = 2;  

        /** 用于记录开始时候的坐标位置 */
        private PointF startPoint = new PointF();  
        /** 用于记录拖拉图片移动的坐标位置 */  
        private Matrix matrix = new Matrix();  
        /** 用于记录图片要进行拖拉时候的坐标位置 */  
        private Matrix currentMatrix = new Matrix();  
        
        @SuppressLint("NewApi") @Override  
		public boolean onTouch(View v, MotionEvent event) {  
			// setImageMatrix only has a visible effect when the scale type is MATRIX.
			imageViewPatch.setScaleType(ImageView.ScaleType.MATRIX);  //required   
			int type=0;
			// Masking with ACTION_MASK strips the pointer-index bits, so ACTION_POINTER_DOWN and
			// ACTION_POINTER_UP match whichever finger caused them.
			switch (event.getAction() & MotionEvent.ACTION_MASK) {  
            
            case MotionEvent.ACTION_DOWN:  
                //set the mode to drag  
                mode = MODE_DRAG;  
                //record current matrix and position   
                currentMatrix.set(imageViewPatch.getImageMatrix());     
                // Drag offsets are measured from this first-finger position, taken against the
                // matrix snapshot recorded just above.
                startPoint.set(event.getX(), event.getY());  
                break;  
                
            /**   
             * When there are two points on the screen, the zoom mode is started   
             */  
            case MotionEvent.ACTION_POINTER_DOWN:  
                // Putting a second finger down switches from drag to zoom. The starting finger
                // spacing becomes the base for every later scale ratio.
                mode = MODE_ZOOM;  
                //record start spacing between two dots   
                startDis = distance(event);  
                //record the size of the picture when there are two points on the screen   
                if(startDis>10f){  
                    // The pivot and matrix snapshot are refreshed only when the fingers are more
                    // than 10 px apart. Otherwise midPoint keeps its value from an earlier
                    // gesture.
                    midPoint = mid(event);  
                    currentMatrix.set(imageViewPatch.getImageMatrix());  
                }  
                if(type==1){  
                    imageViewPatch.setImageMatrix(matrix);   
                }  
                  
                break;  
                  
            case MotionEvent.ACTION_MOVE:  
                  
                // Each move rebuilds the matrix from the snapshot plus the total offset, so
                // offsets never pile up across events. For example, a down at (100,200) followed
                // by a move to (130,180) translates the snapshot by (30,-20).
                if(mode == MODE_DRAG){  
                    //the translation process   
              
                    float dx = event.getX()-startPoint.x;  
                    float dy = event.getY()-startPoint.y;  
                    // reset the matrix  
                    matrix.set(currentMatrix);  
                    //set the translation   
                    matrix.postTranslate(dx, dy);  
                }else if(mode == MODE_ZOOM){  
                    // recording the spacing between two points on the screen after moving   
                    float endDis = distance(event);   
                    // Spacings of 10 px or less are ignored, and the previous matrix is kept.
                    // Otherwise the scale is the current spacing divided by the starting spacing,
                    // around the pivot. For example, 100 px growing to 150 px gives a scale of
                    // 1.5.
                    if(endDis>10f){  
                        float scale = endDis/startDis;  
                        matrix.set(currentMatrix);    
                        matrix.postScale(scale, scale, midPoint.x, midPoint.y);  
                    }  
                }  
                  
                // The matrix is reapplied on every move, even when mode is 0, so the image then
                // just keeps its last transform.
                imageViewPatch.setImageMatrix(matrix);  
                  
                break;  
                
            case MotionEvent.ACTION_POINTER_UP:  
            case MotionEvent.ACTION_UP:    
                // Lifting any finger ends both drag and zoom. A remaining finger does nothing
                // until a new gesture starts.
                mode = 0;  
                  
                break;     
            }  
            // Returning true keeps the view receiving the rest of the gesture's events.
            return true;  
        }  
          
        /** 
         *  calculate the size of the zoom 
         */  
        private float startDis;  
        private PointF midPoint;  
          
        /** 
         * distance between two fingers on the screen  calculate formula 
         */  
        private float distance(MotionEvent event) {  
            // This uses pointer indices 0 and 1, and it is only reached in zoom paths, where a
            // second pointer is down.
            float x = event.getX(1) - event.getX(0);  
            float y = event.getY(1) - event.getY(0);  
            // This is the Euclidean spacing: finger deltas of 30 and 40 give 50.
            return FloatMath.sqrt(x * x + y * y);  
        }  
          
        /** 
        * calculate the mid point 
        */  
        private PointF mid(MotionEvent event) {  
            // The pivot is the average of the two finger positions, for example (0,0) and (100,50)
            // give (50,25).
            float midX = (event.getX(1) + event.getX(0)) / 2;  
            float midY = (event.getY(1) + event.getY(0)) / 2;  
            return new PointF(midX, midY);  
        }  

	}

	private int width;
}
