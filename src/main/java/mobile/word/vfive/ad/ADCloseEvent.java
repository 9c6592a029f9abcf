package mobile.word.vfive.ad;

//RewardAd关闭事件，用于通知上层页面广告关闭
public class ADCloseEvent {
}
