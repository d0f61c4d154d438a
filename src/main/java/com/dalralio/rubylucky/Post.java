package com.dalralio.rubylucky;

/**
 * Model of one item of JsonPlaceHolderApi.getPost(); nothing calls that endpoint, so it has no
 * members.
 */
public class Post {
}
