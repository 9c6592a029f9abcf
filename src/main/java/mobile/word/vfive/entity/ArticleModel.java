/*
 * Holds one article's title, description, image and link as public fields; Serializable lets it be
 * passed whole, and the three-argument constructor leaves des null.
 */
package mobile.word.vfive.entity;

import java.io.Serializable;

public class ArticleModel implements Serializable {

    public String des;
    public String title;
    public String img1;
    public String url;

    public ArticleModel(String title, String des, String img1, String url) {
        this.title = title;
        this.des = des;
        this.img1 = img1;
        this.url = url;
    }

    public ArticleModel(String title, String img1, String url) {
        this.title = title;
        this.img1 = img1;
        this.url = url;
    }
}
