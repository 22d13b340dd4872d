/*
 * Hosts an OpenGL ES 2.0 surface that does three jobs: it turns touch input into EventParams
 * records pushed to AppContext, drives a soft keyboard over a separate text field, and hands text
 * edits and purchase results to the renderer or to native purchase code on the GL thread through
 * queueEvent. The constructor stores the instance in the static mainView and creates the static
 * Handler, so the static keyboard methods work only after a Viewer exists. Keyboard open and close
 * requests travel as Handler messages. setRenderer must supply a Render before any content or text
 * call, and setTextField attaches the edit field the keyboard targets.
 */
package com.gardetec.render;

import android.content.Context;
import android.opengl.GLSurfaceView;
import android.os.Handler;
import android.os.Message;
import android.text.InputType;
import android.util.Log;
import android.view.MotionEvent;
import android.view.inputmethod.InputMethodManager;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.gardetec.AppContext;
import com.gardetec.EventParams;
import com.gardetec.purchase.IabResult;
import com.gardetec.purchase.Inventory;
import com.gardetec.purchase.Products;
import com.gardetec.purchase.Purchase;
import com.gardetec.purchase.PurchaseHandler;

public class Viewer extends GLSurfaceView {
	
	/**
	 * Set to the most recently constructed Viewer; the static keyboard methods and other classes
	 * reach the view through it.
	 */
	public static Viewer mainView; 
	private Render mRenderer;
	/**
	 * Filled by setInputOption and read when the keyboard opens: __shift places the text field's
	 * bottom edge, and __ime picks the input type.
	 */
	public static int __shift=0,__ime=0;
	/**
	 * The __ime value that selects a numeric keyboard; any other value gives a text keyboard.
	 */
	private static int __ime_number=1;
	private static TextInputWraper textInputWraper;
	/**
	 * Private copy of the previous touch event, kept so later events can report each pointer's
	 * previous position.
	 */
	private MotionEvent lastMotionEvent;

	public Viewer(Context context) {
		super(context);
		// Requests an ES 2.0 context; GLSurfaceView needs this before setRenderer is called.
		setEGLContextClientVersion(2);
		setFocusableInTouchMode(true);
		
		textInputWraper = new TextInputWraper(this);
		// Created without a Looper argument, so it is bound to the looper of the thread running
		// this constructor, and keyboard messages are handled there whatever thread sends them.
		handler = new Handler() {
            @Override
            public void handleMessage(Message msg) {
            	switch (msg.what) {
                    case HANDLER_OPEN_IME_KEYBOARD:
                        // Proceeds only if a field is attached and it takes focus; otherwise the
                        // open request is dropped.
                        if (null != mTextField && mTextField.requestFocus()) {
                       	 RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams)mTextField.getLayoutParams();
                       	 // Moves the field up by its own height so its bottom edge lands at
                       	 // __shift; with __shift 400 and a height of 50 the top margin is 350.
                       	 params.topMargin=__shift-mTextField.getHeight();
                       	 mTextField.setLayoutParams(params);
                            // The watcher is detached while the field is cleared and refilled, so
                            // these programmatic changes are not reported as user edits; it is
                            // attached again only after setOriginText records the starting text.
                            mTextField.removeTextChangedListener(textInputWraper);
                            mTextField.setText("");
                            int type= __ime==__ime_number ? InputType.TYPE_CLASS_NUMBER : InputType.TYPE_CLASS_TEXT;
                            mTextField.setInputType(type);
                            // msg.obj is the renderer's current content text, read by
                            // openIMEKeyboard on the caller's thread.
                            String existText = (String) msg.obj;
                            mTextField.append(existText);
                            textInputWraper.setOriginText(existText);
                            mTextField.addTextChangedListener(textInputWraper);
                            InputMethodManager imm = (InputMethodManager) mainView.getContext().getSystemService(
                                    Context.INPUT_METHOD_SERVICE);
                            // Shows the keyboard only when the input method is not already active
                            // for this view.
                            if(!imm.isActive(mainView))
                            	imm.showSoftInput(mTextField, 0);   
                            Log.d("IONView", "showSoftInput");
                        }
                        break;

                    case HANDLER_CLOSE_IME_KEYBOARD:
                        if (null != mTextField) {
                            // Detached first so that clearing the field below does not reach the
                            // watcher.
                            mTextField.removeTextChangedListener(textInputWraper);
                            InputMethodManager imm = (InputMethodManager) mainView.getContext().getSystemService(
                                    Context.INPUT_METHOD_SERVICE);
                            imm.hideSoftInputFromWindow(mTextField.getWindowToken(), 0);
                            mTextField.setText("");
                            Log.d("IONView", "hideSoftInput");
                        }
                        break;

                    default:
                        break;
                }
            }
        };
    	mainView=this;
	}
	private static Handler handler;
    private static final int HANDLER_OPEN_IME_KEYBOARD = 2;
    private static final int HANDLER_CLOSE_IME_KEYBOARD = 3;
    

	// Touch events are pushed as: type 4, action, pointer count, then x, y, previous x, previous y per pointer
	public boolean onTouchEvent(MotionEvent event) {
		final int pointCount = event.getPointerCount();
		final int changeIndex = event.getActionIndex();
		EventParams pTouch;
		// Masking drops the pointer index bits, so a second finger's down or up is matched by the
		// POINTER cases.
		switch (event.getAction() & MotionEvent.ACTION_MASK) { 
	        case MotionEvent.ACTION_DOWN: 
	        case MotionEvent.ACTION_POINTER_DOWN: 
	        	{
		        	float x = event.getX(changeIndex);
		        	float y = event.getY(changeIndex);
		        	pTouch=new EventParams();
		        	// Down is sent as action code 1 with a single pointer and zero previous
		        	// coordinates, since the new pointer has no earlier position.
		        	pTouch.setInt(0,4);
		        	pTouch.setInt(1,1);
		        	pTouch.setInt(2,1);
		        	pTouch.setFloat(3,x);
		        	pTouch.setFloat(4,y);
		        	pTouch.setFloat(5,0);
		        	pTouch.setFloat(6,0);
		        	AppContext.pushEvent(pTouch);
		            // A copy is kept because the framework may reuse the passed event after this
		            // method returns; the older copy is recycled first.
		            if (lastMotionEvent != null) lastMotionEvent.recycle();
		            lastMotionEvent = MotionEvent.obtain(event);	         
	        	}
	            break; 
	        case MotionEvent.ACTION_UP: 
	        case MotionEvent.ACTION_POINTER_UP: 
	        	{
		        	float x = event.getX(changeIndex);
		        	float y = event.getY(changeIndex);
		        	// Pointer indices can shift between events, so the previous position is looked
		        	// up by pointer id in the stored copy; up is sent as action code 3.
		        	int preIndex = lastMotionEvent.findPointerIndex(event.getPointerId(changeIndex));
		        	float prex = lastMotionEvent.getX(preIndex);
		        	float prey = lastMotionEvent.getY(preIndex);
		        	pTouch=new EventParams();
		        	pTouch.setInt(0,4);
		        	pTouch.setInt(1,3);
		        	pTouch.setInt(2,1);
		        	pTouch.setFloat(3,x);
		        	pTouch.setFloat(4,y);
		        	pTouch.setFloat(5,prex);
		        	pTouch.setFloat(6,prey);
		        	AppContext.pushEvent(pTouch);
		        	lastMotionEvent.recycle();
		        	lastMotionEvent = MotionEvent.obtain(event); 
					break; 
	        	}
	        case MotionEvent.ACTION_MOVE: 
			{
		        pTouch = new EventParams();
		        pTouch.setInt(0, 4);
		        // Move uses action code 2 and, unlike down and up, reports every active pointer.
		        pTouch.setInt(1, 2);
		        pTouch.setInt(2, pointCount);
		        for (int i=0; i < pointCount; i++) {
			        // Each pointer takes four slots starting at 4*i+3. Pointer 1 uses slots 7 to
			        // 10. Previous coordinates are read from the same pointer id in the last event.
			        int preIndex = lastMotionEvent.findPointerIndex(event.getPointerId(i));
			        pTouch.setFloat(i*4+3,event.getX(i));
			        pTouch.setFloat(i*4+4,event.getY(i));
			        pTouch.setFloat(i*4+5,lastMotionEvent.getX(preIndex));
			        pTouch.setFloat(i*4+6,lastMotionEvent.getY(preIndex));
		        }
	        	AppContext.pushEvent(pTouch); 
	            lastMotionEvent.recycle();
	            lastMotionEvent = MotionEvent.obtain(event); 
	            break; 
			}
	        default: 
	        	break;
	    }
		// Returning true consumes every event, so the view keeps receiving the rest of each
		// gesture.
		return true;	
	}
    public void setRenderer(GLSurfaceView.Renderer renderer) {    	
    	// The cast throws if the renderer is not a Render; the stored reference serves
    	// getContentText and the handle calls queued below.
    	mRenderer = (Render)renderer;
    	super.setRenderer(mRenderer);
    }
    private TextEditer mTextField;

    public TextView getTextField() {
        return mTextField;
    }

    public void setTextField(TextEditer view) {
    	mTextField=view;
    	// The editor-action listener is attached only when both the field and the wrapper exist;
    	// requestFocus then gives focus to this view.
    	if(null!=mTextField && null!=textInputWraper)
    	{
    		mTextField.setOnEditorActionListener(textInputWraper);
    		mTextField.setMainView(this);
    		requestFocus();
    	}
    }
    public static void openIMEKeyboard() {
        Message msg = new Message();
        msg.what = HANDLER_OPEN_IME_KEYBOARD;
        // Reads the content text on the calling thread before posting, so the handler shows the
        // text as it was at call time.
        msg.obj = mainView.getContentText();
        handler.sendMessage(msg);
    }
    public static void setInputOption(int shift,int ime)
    {
    	__shift=shift;
    	__ime=ime;
    }
    public static void closeIMEKeyboard() {
        Message msg = new Message();
        msg.what = HANDLER_CLOSE_IME_KEYBOARD;
        handler.sendMessage(msg);
    }
    private String getContentText(){
    	return mRenderer.getContentText();
    }
    public void insertText(final String text) 
    {
    	// queueEvent runs the edit on the GL thread, where the renderer is driven; insertText,
    	// replaceText, deleteText and inputboard_will_close share this pattern.
    	queueEvent(new Runnable() {
    		public void run() {
    				mRenderer.handleInsertText(text);
    		}
    	});	
    }
    public void replaceText(final String text) 
    {
    	queueEvent(new Runnable() {
    		public void run() {
    				mRenderer.handleReplaceText(text);
    		}
    	});	
    }
    public void onSizeChanged(int w, int h, int oldw, int oldh) {
       Log.d("tag", "onSizeChanged!");
    }
    public void deleteText(final int pos, final int len) 
    {
    	queueEvent(new Runnable() {
    		public void run() {
    			mRenderer.handleDeleteText(pos, len);
    		}
    	});	
    }
    public void inputboard_will_close()
    {
    	queueEvent(new Runnable() {
    		public void run() {
    			mRenderer.handleInputBoardWillClose();
    		}
    	});	
    }


    public void purchase_init_finished(final int responsecode,final String responsetext)
    {
    	queueEvent(new Runnable() {
    		public void run() {
    			PurchaseHandler.nativeInitialFinished(responsecode, responsetext);
    		}
    	});
    }

    public void purchase_product_finished(final IabResult result, final Products products)
    {
    	queueEvent(new Runnable() {
    		public void run() {
    			// The IabResult is unpacked into its response code and message before it reaches
    			// the native side.
    			PurchaseHandler.nativeProductFinished(result.getResponse(), result.getMessage(), products);
    		}
    	});
    }

    public void purchase_payment_finished(final IabResult result, final Purchase purchase)
    {
    	queueEvent(new Runnable() {
    		public void run() {
    			PurchaseHandler.nativePaymentFinished(result.getResponse(), result.getMessage(), purchase);
    		}
    	});
    }


    public void purchase_inventory_finished(final IabResult result, final Inventory inventory)
    {
    	queueEvent(new Runnable() {
    		public void run() {
    			PurchaseHandler.nativeInventoryFinished(result.getResponse(), result.getMessage(), inventory);
    		}
    	});
    }

    public void purchase_consume_finished(final IabResult result, final String productid,final String orderid,
    		final String token)
    {
    	queueEvent(new Runnable() {
    		public void run() {
    			PurchaseHandler.nativeConsumeFinished(result.getResponse(), result.getMessage(), productid, orderid, token);
    		}
    	});
    }



    @Override
    public void queueEvent(Runnable runable) {
    	super.queueEvent(runable);
    }
}
