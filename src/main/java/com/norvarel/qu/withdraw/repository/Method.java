package com.norvarel.qu.withdraw.repository;

/** How a withdraw request is sent: query params, a JSON body, or a form body. */
enum Method {
    Get, Post, PostString
}
