package com.umeng;

/** 此类用于根据本项目中的res文件定义常数引用 */
public final class R
{
  private R()
  {
  }
  
  public static final class drawable
  {
    private drawable()
    {
    }
    
    public static final int umeng_socialize_back_icon = 2131232281;
    public static final int umeng_socialize_btn_bg = 2131232282;
    public static final int umeng_socialize_copy = 2131232283;
    public static final int umeng_socialize_copyurl = 2131232284;
    public static final int umeng_socialize_delete = 2131232285;
    public static final int umeng_socialize_edit_bg = 2131232287;
    public static final int umeng_socialize_menu_default = 2131232289;
    public static final int umeng_socialize_more = 2131232290;
    public static final int umeng_socialize_share_music = 2131232293;
    public static final int umeng_socialize_share_video = 2131232294;
    public static final int umeng_socialize_share_web = 2131232295;
  }
  
  public static final class id
  {
    private id()
    {
    }
    
    public static final int progress_bar_parent = 2131297354;
    public static final int root = 2131297473;
    public static final int socialize_image_view = 2131297547;
    public static final int socialize_text_view = 2131297548;
    public static final int umeng_back = 2131298012;
    public static final int umeng_del = 2131298013;
    public static final int umeng_image_edge = 2131298014;
    public static final int umeng_share_btn = 2131298015;
    public static final int umeng_share_icon = 2131298016;
    public static final int umeng_socialize_follow = 2131298017;
    public static final int umeng_socialize_follow_check = 2131298018;
    public static final int umeng_socialize_share_bottom_area = 2131298019;
    public static final int umeng_socialize_share_edittext = 2131298020;
    public static final int umeng_socialize_share_titlebar = 2131298021;
    public static final int umeng_socialize_share_word_num = 2131298022;
    public static final int umeng_socialize_titlebar = 2131298023;
    public static final int umeng_title = 2131298024;
    public static final int umeng_web_title = 2131298025;
    public static final int webView = 2131298063;
  }
  
  public static final class layout
  {
    private layout()
    {
    }
    
    public static final int socialize_share_menu_item = 2131493547;
    public static final int umeng_socialize_oauth_dialog = 2131493591;
    public static final int umeng_socialize_share = 2131493592;
  }
  
  public static final class string
  {
    private string()
    {
    }
    
    public static final int app_name = 2131820799;
    public static final int umeng_socialize_sharetodouban = 2131822333;
    public static final int umeng_socialize_sharetolinkin = 2131822334;
    public static final int umeng_socialize_sharetorenren = 2131822335;
    public static final int umeng_socialize_sharetosina = 2131822336;
    public static final int umeng_socialize_sharetotencent = 2131822337;
    public static final int umeng_socialize_sharetotwitter = 2131822338;
  }
  
  public static final class style
  {
    private style()
    {
    }
    
    public static final int Theme_UMDefault = 2131886562;
    public static final int umeng_socialize_popup_dialog = 2131886856;
  }
}
