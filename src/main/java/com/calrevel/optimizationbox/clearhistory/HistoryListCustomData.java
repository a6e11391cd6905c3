package com.calrevel.optimizationbox.clearhistory;

import android.graphics.drawable.Drawable;

/**
 * <p>[히스토리 정보 관리]<br>
 * - 아이템의 순서대로 데이터가 입력되도록 관리.<br>
 * - 리스트는 크게 앱 정보(아이콘, 이름)와 체크박스(On/Off)를 활성화하도록 설계.<br>
 * - 전체선택와 같이 리스트가 새로고침 될 때, 체크상태 유지를 위해<br>
 *    체크 정보 저장이 이루어져야 한다.<br>
 *    =========================================================
 * <p>[기능]<br>
 *    앱 아이콘 정보 저장, 앱 이름 정보 저장, 체크박스 정보 저장, 전체선택 정보 저장
 * <p>[리턴값]<br>
 *    앱 아이콘, 앱 이름, 체크박스 유무, 전체 선택 유무 정보 반환 및 호출
 */
public class HistoryListCustomData { 

    private Drawable mHistoryIcon;
    private String mHistoryName;
    /**
     * Initial checkbox state, and the value the adapter copies to every row on select-all. It
     * defaults to false.
     */
    private boolean mHistoryCheck;
    /**
     * A one-shot flag. The adapter resets it to false right after applying it in getView.
     */
    private boolean mAllSelect;
    
    
    /**
     *  아이콘 정보 저장
     * @param draw
     *      ImageView로 표현된 아이콘
     */
    public void setHistoryIcon(Drawable draw) {
        mHistoryIcon = draw;
    }
    
    /**
     * 아이콘 정보 리턴
     * @return Drawable
     *      아이콘 정보 반환
     */
    public Drawable getHistoryIcon() {
        return mHistoryIcon;
    }
    
    /**
     * 이름 정보 저장
     * @param text
     *      앱 이름 정보
     */
    public void setHistoryName(String text) {
        mHistoryName = text;
    }
    
    /**
     * 이름 정보 리턴
     * @return String
     *      앱 이름 반환
     */
    public String getHistoryName() {
        return mHistoryName;
    }

    /**
     * 체크 정보 리턴
     * @return boolean
     *      체크박스 On/Off 유무 반환
     */
    public boolean getCheckBox() {
        return mHistoryCheck;
    }
    
    /**
     * 체크 정보 저장
     * @param state
     *      체크 유무 정보 
     */
    public void setCheckBox(boolean state) {
        mHistoryCheck = state;
    }
    
    /**
     * 전체 선택 유무 정보 반환 
     * @return boolean
     */
    public boolean getAllSelect(){
    	
    	return mAllSelect;
    }
    
    /**
     * 전체 선택 설정
     * @param state
     */
    public void setAllSelect(boolean state){
    	
    	mAllSelect = state;
    }
}
