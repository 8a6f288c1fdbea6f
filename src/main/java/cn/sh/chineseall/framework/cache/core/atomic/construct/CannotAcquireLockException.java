package cn.sh.chineseall.framework.cache.core.atomic.construct;

/**
* <p>
* exception when we cannot acquire lock
* </p>
* @see AtomicLockImpl
*/
public class CannotAcquireLockException extends DuplicatedOperationException {
  private static final long serialVersionUID = 410982035477646017L;

  /**
   * Unchecked through DuplicatedOperationException, so callers may catch either type.
   */
  public CannotAcquireLockException( ) {
    super();
  }

  public CannotAcquireLockException( String msg ) {
    super(msg);
  }
}
