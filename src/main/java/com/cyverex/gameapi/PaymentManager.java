/*
 * Sends each purchase either to the channel adapter or to a gate2play module, and relays the
 * module's outcome back through the adapter. GameAPI.setup assigns platform, which must be set
 * before purchase is called. purchase saves currentItem, which onPurchaseResult later reads to tag
 * the result and to retry. Every result clears the module.
 */
package com.cyverex.gameapi;

import com.cyverex.gameapi.module.Gate2PlayModule;
import com.cyverex.gameapi.util.ActionListener;
import com.cyverex.gameapi.util.StoreItem;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 控制sdk支付和gate2play支付
 *
 */
public class PaymentManager {

    private static PaymentManager _instance;
    public PlatformService platform;
    private Gate2PlayModule gate2play;
    private StoreItem currentItem;
    
    public static PaymentManager instance(){
        if(_instance==null){
            // Created lazily on the first instance() call and shared after that.
            _instance = new PaymentManager();
        }
        return _instance;
    }
    
    public String purchase(StoreItem item,ActionListener listener){
        currentItem = item;
        String result = "";
        
        //判断支付类型
        if(item.getPaymentType()==null || item.getPaymentType().isEmpty() ){
            result = platform.purchase(item,listener);
        }else if(item.getPaymentType().equals("gate2play")){
            // The listener is kept on platform so that a later code 103 retry can reach it.
            platform.purchaseListener = listener;
            if(gate2play!=null){
                // Only one gate2play module is live at a time; any earlier one is destroyed first.
                gate2play.destroy();
            }
            gate2play = new Gate2PlayModule();
            result = gate2play.purchase(item, platform.getPaymentURL(),platform.getUID(),platform);

        }
        
        return result;
    }
    
    /**
     * 处理支付完成回调
     * @param code
     */
    public void onPurchaseResult(int code, JSONObject data){
        JSONObject resultData = new JSONObject();
        try {
            resultData.put("paymenttype",currentItem.getPaymentType());
        } catch (JSONException e) {
        }
        
        switch (code) {
            case 0:
                // Codes 0 and 1 forward only the paymenttype; the incoming data is not passed on.
                platform.purchaseCallback(code, resultData);
                break;
            case 1:
                platform.purchaseCallback(code, resultData);
                break;
            //再次调用平台支付
            case 103:
                // Code 103 retries the same item through SDK payment with the saved listener.
                platform.purchase(currentItem, platform.purchaseListener);
                break;
            default:
                break;
        }
        
        //清除gate支付引用
        if(gate2play!=null){
            gate2play.destroy();
            gate2play = null;
        }
    }
    
    public boolean onExit(){
        boolean result = false;
        
        if(gate2play!=null){
            // True only while a gate2play module exists and its onExit reports true.
            result = result || gate2play.onExit();
        }
        
        return result;
    }
    
}
