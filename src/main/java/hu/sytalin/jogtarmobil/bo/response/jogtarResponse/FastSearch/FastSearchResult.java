package hu.sytalin.jogtarmobil.bo.response.jogtarResponse.FastSearch;

import java.util.List;

public class FastSearchResult
{
    private List<FastSearchItem> items;

    public List<FastSearchItem> getItems()
    {
        return items;
    }

    public void setItems(List<FastSearchItem> items)
    {
        this.items = items;
    }
}
