/*
 * Unchecked base exception for operations refused as duplicates. CannotAcquireLockException
 * extends it, so callers may catch this type to handle a lock that is already held.
 */
package cn.sh.chineseall.framework.cache.core.atomic.construct;

public class DuplicatedOperationException extends RuntimeException {
  private static final long serialVersionUID = 4424207211010572925L;

  public DuplicatedOperationException( ) {
    super();
  }

  public DuplicatedOperationException( String msg ) {
    super(msg);
  }

  public DuplicatedOperationException( String msg, Throwable cause ) {
    super(msg, cause);
  }

  public DuplicatedOperationException( Throwable cause ) {
    super(cause);
  }

}
