package hu.sytalin.jogtarmobil.bo.response.jogtarResponse.Publisher;

import java.util.List;

/**
 * items is null when its key is absent, which PublisherDAO tells apart from an empty list.
 */
public class PublisherResult
{
    private List<PublisherItem> items;

    public List<PublisherItem> getItems()
    {
        return items;
    }

    public void setItems(List<PublisherItem> items)
    {
        this.items = items;
    }
}
