package mobile.word.vfive.ad;

//DialogAd关闭事件，用于通知上层页面Dialog广告关闭
public class ADDialogCloseEvent {
}
