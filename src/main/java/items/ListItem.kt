package items

enum class ItemType {
    Item,
    Placeholder
}

/**
 * One row of a list: data shows as a card when type is Item.
 */
data class ListItem(val type: ItemType = ItemType.Item, val data: Any? = null)
