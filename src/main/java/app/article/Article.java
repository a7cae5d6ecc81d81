package app.article;

/**
 * One article of the article list (ArticleListFragment), as the cards and the reader link use it.
 */
public class Article {
    public String title;
    public int id;
    public String imageUrl;
    public String description;

    public Article(String author, String title, int id, String imageUrl, String description) {
        this.title = title;
        this.id = id;
        this.imageUrl = imageUrl;
        this.description = description;
    }
}
