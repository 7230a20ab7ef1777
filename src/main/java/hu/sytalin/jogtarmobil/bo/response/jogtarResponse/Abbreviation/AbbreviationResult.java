package hu.sytalin.jogtarmobil.bo.response.jogtarResponse.Abbreviation;

import java.util.List;

public class AbbreviationResult
{
    private List<AbbreviationItem> items;

    public List<AbbreviationItem> getItems()
    {
        return items;
    }

    public void setItems(List<AbbreviationItem> items)
    {
        this.items = items;
    }
}
