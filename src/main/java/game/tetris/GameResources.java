/*
 * Holds two static arrays of text lines, one final and one reassignable; nothing here formats or
 * draws them.
 */
package game.tetris;

public class GameResources {
    public static final String[] helpLines = {"T《游戏简介》", "你是方块高手吗？", "想不断挑战自我的", "极限吗？俄罗斯方", "块加入星座题材和", "多种道具元素。喜", "庆的音效，华丽的", "画面，活泼可爱的", "各种星座。喜欢俄", "罗斯方块的你又怎", "么能错过？！",
            "T《按键操作》", "T4/左键:左移方块", "T6/右键:右移方块", "T2/上键:翻转方块", "T8/下键:加速下落", "T5/确定键:放置", "T左软键:显示菜单"};

    public static String[] aboutLines = {"T游戏名称：", "T火拼方块星座版", "T发行商：青松工作室", "T客服电话：", "T010-55501234", "T客服邮箱：support", "T@publisher.example"};
}
