package app.repository.service

/** A notice page: its title and text. */
class NoticeEntity(val title: String, val content: String)

/** A page of boxes, each a heading, its text and the page it opens. */
class BoxEntity(val title: String, val boxes: List<TemplateItem>)

/** A page listing links. */
class ListEntity(val title: String, val items: List<TemplateItem>)

/** One box or list entry; url is an app:/// page or a web link, or absent when it opens nothing. */
class TemplateItem(val title: String, val content: String?, val url: String?)
